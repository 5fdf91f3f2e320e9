// Stand-in for FML's enum extension: adds the constants of a mod's enumextensions.json to an enum at class init.
package standin.mixin;

import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonObject;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;

/**
 * Rewrites an enum's class bytes so that its static initialiser builds each listed constant,
 * stores it in a new public static field and appends it to $VALUES through append.
 */
public final class EnumExtender {
    private static final String PROXY = "net/neoforged/fml/common/asm/enumextension/EnumProxy";

    private EnumExtender() {
    }

    /** Called from the transformed class initialiser: the enum's values with one more at the end. */
    public static Object[] append(Object[] values, Object value) {
        Object[] out = Arrays.copyOf(values, values.length + 1);
        out[values.length] = value;
        return out;
    }

    static byte[] extend(String owner, byte[] bytes, List<JsonObject> entries) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        String self = "L" + owner + ";";
        String valuesDesc = "[" + self;
        MethodNode clinit = node.methods.stream().filter(m -> m.name.equals("<clinit>")).findFirst().orElseThrow();
        InsnList code = new InsnList();
        for (JsonObject entry : entries) {
            String name = entry.get("name").getAsString();
            String declared = entry.get("constructor").getAsString();
            JsonObject params = entry.getAsJsonObject("parameters");
            // Only the parameters form that names a class and an EnumProxy field is read here; FML
            // also accepts a plain list of constants or a method reference, which this stub cannot
            // read.
            String holder = params.get("class").getAsString();
            String field = params.get("field").getAsString();
            node.fields.add(new FieldNode(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC | Opcodes.ACC_FINAL | Opcodes.ACC_ENUM, name, self, null, null));
            code.add(new TypeInsnNode(Opcodes.NEW, owner));
            code.add(new InsnNode(Opcodes.DUP));
            code.add(new LdcInsnNode(name));
            code.add(new FieldInsnNode(Opcodes.GETSTATIC, owner, "$VALUES", valuesDesc));
            code.add(new InsnNode(Opcodes.ARRAYLENGTH));
            Type[] args = Type.getArgumentTypes(declared);
            for (int i = 0; i < args.length; i++) {
                code.add(new FieldInsnNode(Opcodes.GETSTATIC, holder, field, "L" + PROXY + ";"));
                code.add(new LdcInsnNode(i));
                code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, PROXY, "getParameter", "(I)Ljava/lang/Object;"));
                unbox(code, args[i]);
            }
            code.add(new MethodInsnNode(Opcodes.INVOKESPECIAL, owner, "<init>", "(Ljava/lang/String;I" + declared.substring(1)));
            code.add(new InsnNode(Opcodes.DUP));
            code.add(new FieldInsnNode(Opcodes.PUTSTATIC, owner, name, self));
            code.add(new FieldInsnNode(Opcodes.GETSTATIC, owner, "$VALUES", valuesDesc));
            code.add(new InsnNode(Opcodes.SWAP));
            code.add(new MethodInsnNode(Opcodes.INVOKESTATIC, "standin/mixin/EnumExtender", "append",
                    "([Ljava/lang/Object;Ljava/lang/Object;)[Ljava/lang/Object;"));
            code.add(new TypeInsnNode(Opcodes.CHECKCAST, valuesDesc));
            code.add(new FieldInsnNode(Opcodes.PUTSTATIC, owner, "$VALUES", valuesDesc));
        }
        for (AbstractInsnNode insn : clinit.instructions.toArray()) {
            if (insn.getOpcode() == Opcodes.RETURN) {
                InsnList copy = new InsnList();
                copy.add(code);
                clinit.instructions.insertBefore(insn, copy);
                break;
            }
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }

    private static void unbox(InsnList code, Type type) {
        String box = switch (type.getSort()) {
            case Type.BOOLEAN -> "java/lang/Boolean";
            case Type.INT -> "java/lang/Integer";
            case Type.FLOAT -> "java/lang/Float";
            case Type.DOUBLE -> "java/lang/Double";
            case Type.LONG -> "java/lang/Long";
            default -> null;
        };
        if (box == null) {
            code.add(new TypeInsnNode(Opcodes.CHECKCAST, type.getInternalName()));
            return;
        }
        code.add(new TypeInsnNode(Opcodes.CHECKCAST, box));
        code.add(new MethodInsnNode(Opcodes.INVOKEVIRTUAL, box, type.getClassName() + "Value", "()" + type.getDescriptor()));
    }
}
