// Stand-in for Minecraft's class of this name.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    /** Null when the text is no valid id; a missing namespace means minecraft. */
    public static ResourceLocation tryParse(String id) {
        int colon = id.indexOf(':');
        var key = colon < 0 ? new ResourceLocation("minecraft", id) : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
        return key.namespace.matches("[a-z0-9_.-]+") && key.path.matches("[a-z0-9_./-]+") ? key : null;
    }
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) { return new ResourceLocation(namespace, path); }
    public String getNamespace() { return namespace; }
    public String getPath() { return path; }
    @Override public String toString() { return namespace + ":" + path; }
}
