package net.neoforged.neoforge.network.handling;

// Stand-in for NeoForge's class of this name.
public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
