// Stand-in (stubs/) for Fabric Loader's class loading: loads the mod's own classes and applies the
// static @Accessor methods of its mixin classes; it does no other mixin work.
package net.minecraft.client.main;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
import java.util.Set;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;

public final class ModClassLoader extends ClassLoader {

    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    private static final String ACCESSOR = "Lorg/spongepowered/asm/mixin/gen/Accessor;";

    /** Where the mod's classes lie: the folder or jar its entrypoint comes from. */
    private final String root;
    private final Set<String> mixins;

    ModClassLoader(ClassLoader parent, String entrypoint, Set<String> mixins) {
        super(parent);
        String path = file(entrypoint);
        URL url = parent.getResource(path);
        if (url == null) {
            throw new IllegalStateException("Entrypoint not found: " + entrypoint);
        }
        String location = url.toString();
        this.root = location.substring(0, location.length() - path.length());
        this.mixins = mixins;
    }

    private static String file(String className) {
        return className.replace('.', '/') + ".class";
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) {
                return loaded;
            }
            URL url = getParent().getResource(file(name));
            if (url == null || !url.toString().startsWith(root)) {
                return super.loadClass(name, resolve);
            }
            try (InputStream in = url.openStream()) {
                byte[] bytes = in.readAllBytes();
                if (mixins.contains(name)) {
                    bytes = applyAccessors(bytes);
                }
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }

    /** Each static @Accessor("NAME") now returns the static field NAME of the @Mixin target. */
    private static byte[] applyAccessors(byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        // The target comes only from the first class in the @Mixin value list, while Mixin also
        // accepts targets given as strings, and several classes.
        Type target = (Type) ((List<?>) value(annotation(node.invisibleAnnotations, node.visibleAnnotations, MIXIN)))
                .get(0);
        for (MethodNode method : node.methods) {
            AnnotationNode accessor = annotation(method.invisibleAnnotations, method.visibleAnnotations, ACCESSOR);
            // Instance accessors are left as they are, while Mixin implements them too.
            if (accessor == null || (method.access & Opcodes.ACC_STATIC) == 0) {
                continue;
            }
            InsnList code = new InsnList();
            code.add(new LdcInsnNode(target));
            // The field name comes only from the annotation's value, and value() throws without
            // one, while Mixin can infer the name from the accessor method's name.
            code.add(new LdcInsnNode(value(accessor)));
            code.add(new MethodInsnNode(Opcodes.INVOKESTATIC, Type.getInternalName(ModClassLoader.class),
                    "getStatic", "(Ljava/lang/Class;Ljava/lang/String;)Ljava/lang/Object;", false));
            code.add(new TypeInsnNode(Opcodes.CHECKCAST, Type.getReturnType(method.desc).getInternalName()));
            code.add(new InsnNode(Opcodes.ARETURN));
            method.instructions = code;
            method.tryCatchBlocks.clear();
            method.localVariables = null;
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        node.accept(writer);
        return writer.toByteArray();
    }

    private static AnnotationNode annotation(List<AnnotationNode> invisible, List<AnnotationNode> visible,
                                             String descriptor) {
        for (List<AnnotationNode> list : new List[] {invisible, visible}) {
            if (list != null) {
                for (AnnotationNode annotation : list) {
                    if (annotation.desc.equals(descriptor)) {
                        return annotation;
                    }
                }
            }
        }
        return null;
    }

    private static Object value(AnnotationNode annotation) {
        for (int i = 0; i + 1 < annotation.values.size(); i += 2) {
            if (annotation.values.get(i).equals("value")) {
                return annotation.values.get(i + 1);
            }
        }
        throw new IllegalStateException("No value in " + annotation.desc);
    }

    /** What an applied accessor calls: the static field, private or not. */
    public static Object getStatic(Class<?> owner, String name) {
        // This reads the field by reflection on each call, where Mixin's generated accessor reads
        // it directly.
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
