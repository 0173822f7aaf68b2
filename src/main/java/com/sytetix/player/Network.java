/*
 * Carries leveling state between server and client over three custom payloads: a player-level
 * broadcast, a full stat-panel State sent to the owning client, and client Requests. Incoming
 * client-bound payloads go to the replaceable clientHandler and playerLevelHandler consumers. A
 * server-side Request is first throttled through a "last_request" game time kept in the player's
 * progression tag. It is then checked against layoutSignature and either opens the panel, previews
 * points or allocates them, and any rejection falls back to a plain sync. sync builds one Row per
 * configured stat in Settings order, so row index and stat index always match.
 */
package com.sytetix.player;

import com.sytetix.leveling.SytetixLeveling;
import com.sytetix.leveling.LevelMath;
import com.sytetix.leveling.Settings;
import com.sytetix.leveling.StatText;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class Network {
    /**
     * Receives each decoded State packet. The default does nothing, so state updates are dropped
     * until client code assigns its own consumer.
     */
    public static Consumer<State> clientHandler = state -> {
    };
    /**
     * Receives each decoded PlayerLevel packet. Like clientHandler, it defaults to a no-op until
     * replaced.
     */
    public static Consumer<PlayerLevel> playerLevelHandler = level -> {
    };

    /**
     * Sends only when the receiver's connection has negotiated the PlayerLevel channel, so a
     * client without it is never sent this payload.
     */
    public static void sendLevel(ServerPlayer receiver, ServerPlayer target) {
        if (receiver.connection != null && NetworkRegistry.hasChannel(receiver.connection, PlayerLevel.TYPE.id()))
            PacketDistributor.sendToPlayer(receiver, new PlayerLevel(target.getUUID(), Progression.level(target)));
    }

    // Hash of the stat layout, so requests built against a different config can be rejected
    public static int layoutSignature() {
        var stats = Settings.INSTANCE.stats;
        // Each stat becomes "id:pointCost:maximumPoints:[effects]", where each effect's attribute,
        // amount, operation and maximumBonus are joined with no separator. The signature is the
        // hash of that ordered list. Reordering stats or changing any of these fields changes it,
        // while names, colors and units do not.
        return stats.stream().map(stat -> stat.id + ":" + stat.pointCost + ":" + stat.maximumPoints + ":" + stat.effects.stream().map(effect -> effect.attribute + effect.amount + effect.operation + effect.maximumBonus).toList()).toList().hashCode();
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Version string for every payload registered here. Any change to a codec layout below
        // alters the bytes both sides must agree on.
        PayloadRegistrar registrar = event.registrar("5");
        registrar.playToClient(PlayerLevel.TYPE, PlayerLevel.CODEC, (packet, context) -> playerLevelHandler.accept(packet));
        registrar.playToClient(State.TYPE, State.CODEC, (packet, context) -> clientHandler.accept(packet));
        // Action 0 opens the panel, 2 previews points and 1 allocates them. Any other value only
        // refreshes the throttle timestamp and sends nothing back.
        registrar.playToServer(Request.TYPE, Request.CODEC, (packet, context) -> {
            if (context.player() instanceof ServerPlayer player) {
                long gameTime = player.serverLevel().getGameTime();
                CompoundTag data = Progression.data(player);
                // Requests arriving too quickly only get a resync
                if (data.contains("last_request") && gameTime - data.getLong("last_request") < 2) {
                    // Example: with 100 stored, a request at game time 101 (difference 1) is
                    // answered with a resync only, while one at 102 is processed.
                    sync(player, false, 0, 0);
                    return;
                }
                // Stored only for requests that pass the throttle, so throttled requests do not
                // push the next allowed time further back.
                data.putLong("last_request", gameTime);
                // A successful allocation sends nothing from this handler; only a layout mismatch
                // or a false result from Progression.allocate triggers a sync here.
                if (packet.action == 0)
                    sync(player, true, 0, 0);
                else if (packet.action == 2) {
                    // A stale layout or a failed UpgradePreview.valid check is answered with a
                    // sync carrying no preview.
                    if (packet.layout != layoutSignature() || !UpgradePreview.valid(player, packet.points))
                        sync(player, false, 0, 0);
                    else
                        sync(player, false, 0, 0, packet.points);
                } else if (packet.action == 1 && (packet.layout != layoutSignature() || !Progression.allocate(player, packet.points)))
                    sync(player, false, 0, 0);
            }
        });
    }

    public static void sync(ServerPlayer player, boolean open, double gainedDp, int gainedLevels) {
        // A zero-filled array sized to the stat count means "no preview", because the preview
        // branch runs only when some entry is positive.
        sync(player, open, gainedDp, gainedLevels, new int[Settings.INSTANCE.stats.size()]);
    }

    /**
     * Requires the player's connection to have the State channel. Without it, nothing is sent, not
     * even the level, which otherwise goes to each player in the same level whose client has its
     * channel.
     */
    public static void sync(ServerPlayer player, boolean open, double gainedDp, int gainedLevels, int[] preview) {
        if (player.connection != null && NetworkRegistry.hasChannel(player.connection, State.TYPE.id())) {
            // Sends the level to every player in the same server level, the player included.
            for (ServerPlayer viewer : player.serverLevel().players()) sendLevel(viewer, player);
            Settings settings = Settings.INSTANCE;
            Row[] rows = new Row[settings.stats.size()];
            int level = Progression.level(player);
            int[] spent = Progression.spent(player);
            for (int index = 0; index < rows.length; index++) {
                Settings.StatConfig stat = settings.stats.get(index);
                // getFirst requires each stat to have at least one effect. The first effect
                // supplies the row's unit and its current value.
                Settings.Effect primaryEffect = stat.effects.getFirst();
                Holder<Attribute> primaryAttribute = Progression.attribute(primaryEffect.attribute);
                AttributeInstance primary = primaryAttribute == null ? null : player.getAttribute(primaryAttribute);
                StringBuilder details = new StringBuilder();
                StringBuilder summary = new StringBuilder();
                // Several effects may share an attribute; only the first one with a given id adds
                // a line to details and summary. All effects still appear in the "Each upgrade"
                // list below.
                Set<String> shownAttributes = new HashSet<>();
                for (Settings.Effect effect : stat.effects) {
                    Holder<Attribute> attributeHolder = Progression.attribute(effect.attribute);
                    AttributeInstance attribute = attributeHolder == null ? null : player.getAttribute(attributeHolder);
                    if (shownAttributes.add(effect.attribute)) {
                        String value = attribute == null ? "Unavailable" : StatText.value(effect, attribute.getValue());
                        // The compact text for max health uses StatText.number instead of
                        // StatText.value, and falls back to value when the attribute is missing.
                        String compactValue = effect.attribute.equals("minecraft:generic.max_health") && attribute != null ? StatText.number(attribute.getValue()) : value;
                        if (attribute != null && Arrays.stream(preview).anyMatch(points -> points > 0)) {
                            double next = UpgradePreview.value(player, attributeHolder, preview);
                            // The 1e-8 tolerance keeps floating-point noise from showing an arrow
                            // for an attribute the preview does not change.
                            if (Math.abs(next - attribute.getValue()) > 0.00000001D) {
                                value += " → " + StatText.value(effect, next);
                                compactValue += " → " + (effect.attribute.equals("minecraft:generic.max_health") ? StatText.number(next) : StatText.value(effect, next));
                            }
                        }
                        if (!details.isEmpty()) details.append("\n");
                        details.append(StatText.label(effect)).append(": ").append(value);
                        if (!summary.isEmpty()) summary.append("\n");
                        summary.append(StatText.shortName(effect)).append(": ").append(compactValue);
                    }
                }
                details.append("\n\nEach upgrade:");
                for (Settings.Effect effect : stat.effects)
                    details.append("\n").append(StatText.upgrade(effect));
                // The cap shrinks as stats grow, keeping the whole State bounded: 10 stats give
                // min(6000, 15000) = 6000, and 50 stats give 3000. The 24 characters of the
                // truncation note still fit under the 8192 limit the codec writes.
                int descriptionLimit = Math.min(6000, 150000 / settings.stats.size());
                String fullDescription = details.toString();
                if (fullDescription.length() > descriptionLimit)
                    fullDescription = fullDescription.substring(0, descriptionLimit) + "\nMore bonuses in config";
                String compact = summary.toString();
                // Cut to 2000 characters, which stays under the 2048 limit used for summary in the
                // codec.
                if (compact.length() > 2000)
                    compact = compact.substring(0, 2000);
                // The maximum is the largest ceil(maximumBonus / amount), capped at
                // stat.maximumPoints, over effects whose attribute the player has and whose amount
                // is positive. Example: bonus 10 and amount 3 give ceil(3.33) = 4, so 4 when the
                // stat maximum is 20. It stays 0 if no effect qualifies.
                int maximumPoints = 0;
                for (Settings.Effect effect : stat.effects) {
                    Holder<Attribute> attributeHolder = Progression.attribute(effect.attribute);
                    if (attributeHolder != null && player.getAttribute(attributeHolder) != null && effect.amount > 0)
                        maximumPoints = Math.max(maximumPoints, (int) Math.min(stat.maximumPoints, Math.ceil(effect.maximumBonus / effect.amount)));
                }
                // amount is fixed at 1, percent at false and automatic at 0. The color drops the
                // first character and reads the rest as hexadecimal, so "#FF8800" becomes
                // 0xFF8800.
                rows[index] = new Row(stat.name, stat.id, fullDescription, primaryEffect.unit, primary == null ? 0 : primary.getValue(), 1, maximumPoints, Progression.upgrades(player, index, 0), false, 0, spent[index], Progression.available(player, index, 0), stat.pointCost, Integer.parseInt(stat.titleColor.substring(1), 16), compact);
            }
            CompoundTag data = Progression.data(player);
            // needed is sent as 0 once the level reaches maximumPlayerLevel; otherwise it is
            // LevelMath.required for the current level.
            PacketDistributor.sendToPlayer(player, new State(level, data.getInt("points"), data.getDouble("dp"), level >= settings.maximumPlayerLevel ? 0 : LevelMath.required(level, settings.dpRequiredPerCurrentLevel), data.getDouble("total_dp"), gainedDp, gainedLevels, open, settings.displayMobLevels, rows, layoutSignature(), UpgradePreview.nextBonus(player)));
        }
    }

    /**
     * Announces one player's level, keyed by UUID so the client can match it to any loaded player.
     */
    public record PlayerLevel(UUID player, int level)
        implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<PlayerLevel> TYPE = new CustomPacketPayload.Type<>(SytetixLeveling.id("player_level"));
        public static final StreamCodec<RegistryFriendlyByteBuf, PlayerLevel> CODEC = new StreamCodec<>() {
            public PlayerLevel decode(RegistryFriendlyByteBuf buffer) {
                return new PlayerLevel(buffer.readUUID(), buffer.readVarInt());
            }

            public void encode(RegistryFriendlyByteBuf buffer, PlayerLevel packet) {
                buffer.writeUUID(packet.player);
                buffer.writeVarInt(packet.level);
            }
        };

        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Plain data carried inside State. The component order here must match the read order in
     * State's decoder.
     */
    public record Row(String name, String attribute, String description, String unit, double current, double amount,
                      double maximum, double bonus, boolean percent, int automatic, int spent, boolean available,
                      int pointCost, int titleColor, String summary) {

    }

    /**
     * points holds one entry per stat index, and layout is the sender's layoutSignature.
     */
    public record Request(int action, int[] points, int layout)
        implements CustomPacketPayload {
        /**
         * Stamps the sender's own layoutSignature, which the server compares against its current
         * one.
         */
        public Request(int action, int[] points) {
            this(action, points, Network.layoutSignature());
        }

        public static final CustomPacketPayload.Type<Request> TYPE = new CustomPacketPayload.Type<>(SytetixLeveling.id("request"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Request> CODEC = new StreamCodec<>() {
            public Request decode(RegistryFriendlyByteBuf buffer) {
                int action = buffer.readVarInt();
                // The wire order is action, layout, count, then points, which differs from the
                // component order; encode must keep this same order.
                int layout = buffer.readInt();
                int length = buffer.readVarInt();
                // The count is limited to 0..256 before allocating, so a bad length cannot create
                // a huge array.
                if (length < 0 || length > 256) throw new IllegalArgumentException("Invalid allocation count");
                int[] points = new int[length];
                for (int index = 0; index < length; index++) points[index] = buffer.readVarInt();
                return new Request(action, points, layout);
            }

            public void encode(RegistryFriendlyByteBuf buffer, Request packet) {
                buffer.writeVarInt(packet.action);
                buffer.writeInt(packet.layout);
                buffer.writeVarInt(packet.points.length);
                for (int points : packet.points) buffer.writeVarInt(points);
            }
        };

        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record State(int level, int points, double dp, double needed, double total, double gain,
                        int gainedLevels, boolean open, boolean showMobs, Row[] rows, int layout, String nextBonus)
        implements CustomPacketPayload {
        public State(int level, int points, double dp, double needed, double total, double gain, int gainedLevels, boolean open, boolean showMobs, Row[] rows, int layout) {
            // Fills nextBonus with placeholder text for callers that have none.
            this(level, points, dp, needed, total, gain, gainedLevels, open, showMobs, rows, layout, "No upcoming bonus");
        }

        public static final CustomPacketPayload.Type<State> TYPE = new CustomPacketPayload.Type<>(SytetixLeveling.id("state"));
        public static final StreamCodec<RegistryFriendlyByteBuf, State> CODEC = new StreamCodec<>() {
            public State decode(RegistryFriendlyByteBuf buffer) {
                int playerLevel = buffer.readVarInt();
                int points = buffer.readVarInt();
                double dp = buffer.readDouble();
                double needed = buffer.readDouble();
                double total = buffer.readDouble();
                double gain = buffer.readDouble();
                int gainedLevels = buffer.readVarInt();
                boolean open = buffer.readBoolean();
                boolean showMobs = buffer.readBoolean();
                int length = buffer.readVarInt();
                // Decoding accepts only 1 to 256 rows.
                if (length < 1 || length > 256) throw new IllegalArgumentException("Invalid row count");
                Row[] rows = new Row[length];
                for (int index = 0; index < rows.length; index++)
                    rows[index] = new Row(buffer.readUtf(128), buffer.readUtf(256), buffer.readUtf(8192), buffer.readUtf(32), buffer.readDouble(), buffer.readDouble(), buffer.readDouble(), buffer.readDouble(), buffer.readBoolean(), buffer.readVarInt(), buffer.readVarInt(), buffer.readBoolean(), buffer.readVarInt(), buffer.readInt(), buffer.readUtf(2048));
                // layout and nextBonus follow the rows on the wire.
                return new State(playerLevel, points, dp, needed, total, gain, gainedLevels, open, showMobs, rows, buffer.readInt(), buffer.readUtf(8192));
            }

            public void encode(RegistryFriendlyByteBuf buffer, State packet) {
                buffer.writeVarInt(packet.level);
                buffer.writeVarInt(packet.points);
                buffer.writeDouble(packet.dp);
                buffer.writeDouble(packet.needed);
                buffer.writeDouble(packet.total);
                buffer.writeDouble(packet.gain);
                buffer.writeVarInt(packet.gainedLevels);
                buffer.writeBoolean(packet.open);
                buffer.writeBoolean(packet.showMobs);
                // Length prefix read back by decode before the rows.
                buffer.writeVarInt(packet.rows.length);
                for (Row row : packet.rows) {
                    buffer.writeUtf(row.name, 128);
                    buffer.writeUtf(row.attribute, 256);
                    buffer.writeUtf(row.description, 8192);
                    buffer.writeUtf(row.unit, 32);
                    buffer.writeDouble(row.current);
                    buffer.writeDouble(row.amount);
                    buffer.writeDouble(row.maximum);
                    buffer.writeDouble(row.bonus);
                    buffer.writeBoolean(row.percent);
                    buffer.writeVarInt(row.automatic);
                    buffer.writeVarInt(row.spent);
                    buffer.writeBoolean(row.available);
                    buffer.writeVarInt(row.pointCost);
                    buffer.writeInt(row.titleColor);
                    buffer.writeUtf(row.summary, 2048);
                }
                buffer.writeInt(packet.layout);
                buffer.writeUtf(packet.nextBonus, 8192);
            }
        };

        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
