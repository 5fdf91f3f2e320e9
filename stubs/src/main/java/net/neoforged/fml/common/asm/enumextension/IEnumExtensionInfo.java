// Stand-in for NeoForge FML: the constructor arguments of an enum value added through enumextensions.json.
package net.neoforged.fml.common.asm.enumextension;

import java.util.List;

public interface IEnumExtensionInfo {
    List<Object> getParameters();
}
