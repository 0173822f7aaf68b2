// Stand-in for the game and its loader: loads the mod as FML does, runs one world with its client in this
// process, and carries out one action a line from standard input, printing what the game would show.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.sytetix.leveling.RewardBridge;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class Launcher {
    public static final MinecraftServer server = new MinecraftServer();
    public static final Map<String, Item> items = new LinkedHashMap<>();
    private static final int KEY_O = 79; // GLFW_KEY_O
    private static final IEventBus modBus = BusBuilder.builder().build();
    private static final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private static final Minecraft minecraft = Minecraft.getInstance();
    /** Players' data kept while they are away, as the game's player files keep it. */
    private static final Map<String, CompoundTag> saved = new HashMap<>();
    private static CreativeModeTab tab;
    private static KeyMapping openKey;
    private static boolean booted;

    public static void main(String[] args) throws Exception {
        boot();
        System.out.println("Actions: /COMMAND, as NAME /COMMAND, join NAME, leave, key, tick [N], render [X Y], click LABEL [N], use ITEM, items, die, end, travel, reward AMOUNT");
        var input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) if (!line.isBlank()) perform(line.trim());
    }

    /** Loads the mods on the class path as FML does, then starts the world with a zombie and the local player Steve. */
    public static synchronized void boot() throws Exception {
        if (booted) return;
        booted = true;
        ModList.get().mods.addAll(List.of("minecraft", "neoforge", "fennixleveling"));
        List<String> mods = new ArrayList<>(), subscribers = new ArrayList<>();
        for (URL metadata : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            for (Config mod : new TomlParser().parse(metadata).<List<Config>>get("mods")) ModList.get().mods.add(mod.get("modId"));
            Path root = metadata.getProtocol().equals("jar") ? FileSystems.newFileSystem(URI.create(metadata.toString().replaceFirst("!.*", "")), Map.of()).getPath("/") : Path.of(metadata.toURI()).getParent().getParent();
            try (var files = Files.walk(root)) {
                for (Path file : files.toList()) {
                    if (file.toString().endsWith("/lang/en_us.json")) {
                        Matcher entry = Pattern.compile("\"([^\"]*)\"\\s*:\\s*\"([^\"]*)\"").matcher(Files.readString(file));
                        while (entry.find()) Component.LANGUAGE.put(entry.group(1), entry.group(2));
                    }
                    if (!file.toString().endsWith(".class")) continue;
                    // Read without loading: a mixin class must never be loaded.
                    ClassNode node = new ClassNode();
                    new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                    for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                        String name = node.name.replace('/', '.');
                        if (annotation.desc.equals("Lnet/neoforged/fml/common/EventBusSubscriber;")) subscribers.add(name);
                        if (!annotation.desc.equals("Lnet/neoforged/fml/common/Mod;")) continue;
                        int dist = annotation.values.indexOf("dist");
                        // This is a client with its integrated server: common classes first, then the client's.
                        if (dist < 0) mods.add(0, name);
                        else if (((List<?>) annotation.values.get(dist + 1)).stream().anyMatch(side -> ((String[]) side)[1].equals("CLIENT"))) mods.add(name);
                    }
                }
            }
        }
        // Only a constructor taking the mod bus is used, while FML also accepts constructors with
        // a ModContainer or Dist parameter.
        for (String mod : mods) Class.forName(mod).getConstructor(IEventBus.class).newInstance(modBus);
        // Every subscriber goes on the game bus whatever side it names, whereas FML registers it
        // only for the side it lists.
        for (String subscriber : subscribers) NeoForge.EVENT_BUS.register(Class.forName(subscriber));
        modBus.post(new RegisterEvent()).registered.forEach((id, entry) -> {
            if (entry instanceof Item item) items.put(id.getPath(), item);
            if (entry instanceof CreativeModeTab created) tab = created;
        });
        openKey = modBus.post(new RegisterKeyMappingsEvent()).mappings.stream().filter(mapping -> mapping.matches(KEY_O, 0)).findFirst().orElseThrow();
        modBus.post(new RegisterPayloadHandlersEvent());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
        server.entities.add(new Zombie());
        join("Steve");
    }

    public static void perform(String line) {
        String[] words = line.split(" +");
        try {
            if (line.startsWith("/")) command(local(), line.substring(1));
            else switch (words[0]) {
                case "as" -> command(online(words[1]), line.substring(line.indexOf('/') + 1));
                case "join" -> join(words[1]);
                case "leave" -> leave();
                case "key" -> { openKey.click(); tick(1); }
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "render" -> render(words.length > 2 ? Integer.parseInt(words[1]) : 0, words.length > 2 ? Integer.parseInt(words[2]) : 0);
                case "click" -> click(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1);
                case "use" -> use(words[1]);
                case "items" -> items();
                case "die", "end" -> respawn(words[0].equals("die"));
                // Only the event is posted; the player's level and position stay as they were.
                case "travel" -> NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(local()));
                case "reward" -> RewardBridge.consumer.accept(local(), Double.parseDouble(words[1]));
                default -> System.out.println("Unknown action: " + words[0]);
            }
        } catch (Exception e) {
            System.out.println("Error: " + e);
        }
    }

    /** The online player of that name. */
    public static ServerPlayer online(String name) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) if (player.getName().getString().equals(name)) return player;
        throw new IllegalArgumentException(name + " is not online");
    }

    private static ServerPlayer local() {
        if (PacketDistributor.client == null) throw new IllegalStateException("No local player: join NAME first");
        return PacketDistributor.client;
    }

    /** Steve is an operator; everyone else runs commands at permission level 0. */
    private static void command(ServerPlayer player, String text) {
        try {
            commands.execute(text, new CommandSourceStack(player, server, player.getName().getString().equals("Steve") ? 4 : 0));
        } catch (CommandSyntaxException e) {
            System.out.println(e.getMessage());
        }
    }

    /** The first to join while no one plays the client becomes the local player. */
    private static void join(String name) {
        // A second login under a taken name fails here, while the game disconnects the earlier
        // session instead.
        if (server.getPlayerList().getPlayers().stream().anyMatch(player -> player.getName().getString().equals(name))) throw new IllegalArgumentException(name + " is already online");
        var player = new ServerPlayer(server, name);
        if (saved.containsKey(name)) player.getPersistentData().merge(saved.remove(name));
        boolean local = PacketDistributor.client == null;
        if (local) PacketDistributor.client = player;
        server.getPlayerList().getPlayers().add(player);
        System.out.println(name + " joined the game");
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        for (ServerPlayer other : server.getPlayerList().getPlayers()) if (other != player) {
            // Each pair starts tracking at once, whatever the distance; the game does so only when
            // players come within tracking range.
            NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(other, player));
            NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, other));
        }
        // The client's first tick in the world follows.
        if (local) { minecraft.level = new Level(true); minecraft.player = player; tick(1); }
    }

    private static void leave() {
        ServerPlayer player = local();
        server.getPlayerList().getPlayers().remove(player);
        saved.put(player.getName().getString(), player.getPersistentData().copy());
        PacketDistributor.client = null;
        minecraft.setScreen(null);
        minecraft.level = null;
        minecraft.player = null;
        System.out.println(player.getName().getString() + " left the game");
    }

    private static void tick(int count) {
        for (int tick = 0; tick < count; tick++) {
            // Client and server tick in step on this one thread, one after the other; the game
            // runs its integrated server on a thread of its own.
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            if (minecraft.screen != null) minecraft.screen.tick();
            server.overworld.gameTime++;
            for (ServerPlayer player : server.getPlayerList().getPlayers()) player.getCooldowns().tick();
        }
    }

    /** One frame: the open screen or else the HUD, then the other players' name tags in the world. */
    private static void render(int mouseX, int mouseY) {
        var graphics = new GuiGraphics();
        if (minecraft.screen != null) minecraft.screen.render(graphics, mouseX, mouseY, 0);
        else NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        // Every other player's tag is drawn, near or far and seen or not, unlike the game, which
        // draws only those in view and range.
        if (minecraft.level != null) for (ServerPlayer other : server.getPlayerList().getPlayers()) if (other != minecraft.player)
            System.out.println("name tag " + GuiGraphics.describe(NeoForge.EVENT_BUS.post(new RenderNameTagEvent(other, other.getName())).getContent(), 0xFFFFFF));
    }

    /** Presses the n-th button with that label; "-" also stands for the "−" sign. */
    private static void click(String label, int n) {
        var buttons = minecraft.screen == null ? List.<Button>of() : minecraft.screen.children().stream().filter(child -> child instanceof Button button && button.getMessage().getString().replace('\u2212', '-').equals(label.replace('\u2212', '-'))).map(Button.class::cast).toList();
        if (buttons.size() < n) throw new IllegalArgumentException("No button " + label + (n > 1 ? " " + n : "") + " on the screen");
        if (!buttons.get(n - 1).active) System.out.println("Button " + label + " is inactive");
        buttons.get(n - 1).onPress();
    }

    /** Right-clicks the item on the server side, with a full stack (16 crystals) in the main hand unless it holds one. */
    private static void use(String name) {
        ServerPlayer player = local();
        Item item = items.get(name);
        if (item == null) throw new IllegalArgumentException("No item " + name + "; the items are " + items.keySet());
        if (player.mainHand.getItem() != item) player.mainHand = new ItemStack(item, item.getMaxStackSize());
        System.out.println(name + ": " + item.use(server.overworld, player, InteractionHand.MAIN_HAND).result() + ", " + player.mainHand.getCount() + " left");
    }

    /** The creative tab: its title, icon and entries, each with its rarity and tooltip. */
    private static void items() {
        Map<Item, String> ids = new LinkedHashMap<>();
        items.forEach((id, item) -> ids.put(item, id));
        System.out.println("tab " + GuiGraphics.describe(tab.title(), 0xFFFFFF) + ", icon " + ids.get(tab.icon().get().getItem()));
        tab.displayItems().accept(null, item -> {
            System.out.println(ids.get(item) + " " + GuiGraphics.describe(Component.translatable("item.sytetix_progressive_player." + ids.get(item)), 0xFFFFFF) + " " + item.getRarity());
            List<Component> tooltip = new ArrayList<>();
            // The tooltip context and flag are null here, which the game never passes, so tooltip
            // code that reads them meets null.
            item.appendHoverText(new ItemStack(item), null, tooltip, null);
            for (Component line : tooltip) System.out.println("  " + GuiGraphics.describe(line, 0xFFFFFF));
        });
    }

    /** Death or a return from the End: a new player object takes the old one's place. */
    private static void respawn(boolean death) {
        ServerPlayer old = local(), fresh = new ServerPlayer(server, old.getName().getString());
        var players = server.getPlayerList().getPlayers();
        players.set(players.indexOf(old), fresh);
        PacketDistributor.client = fresh;
        minecraft.player = fresh;
        // Only health carries over on a return from the End, whereas the game also copies
        // inventory and experience there.
        if (!death) fresh.setHealth(old.getHealth());
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, death));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, !death));
        System.out.println(death ? "You died and respawned" : "You returned from the End");
    }

    private static final class Zombie extends LivingEntity implements Enemy {
        Zombie() { super("zombie"); }
    }
}
