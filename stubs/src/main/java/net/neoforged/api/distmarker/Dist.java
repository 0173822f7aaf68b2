package net.neoforged.api.distmarker;

// Stand-in for NeoForge's class of this name.
public enum Dist { CLIENT, DEDICATED_SERVER }
