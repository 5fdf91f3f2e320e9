// Stand-in for NeoForge FML: marker of enums that mods may extend through enumextensions.json.
package net.neoforged.fml.common.asm.enumextension;

public interface IExtensibleEnum {
}
