/*
 * Rewrites the update-tick method of three liquid block classes: the vanilla dynamic liquid and
 * Forge's classic and finite fluids. After the rewrite, the method first calls
 * ErosionHooks.onLiquidUpdateTick with its World and BlockPos arguments. transform filters by
 * class name, and hasInstalledHook returns classes that already call the hook untouched; only
 * other classes reach installHook. Both scans choose methods through isLiquidUpdateMethod, which
 * pins the descriptor to (World, BlockPos, IBlockState, Random) returning void. Missing bytes, a
 * missing method or an ASM error becomes an IllegalStateException, which aborts startup instead of
 * running without the hook.
 */
package ru.evrolix.shoreerosion.core;

import net.minecraft.launchwrapper.IClassTransformer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/** Fail-fast bytecode contract for the three supported fluid implementations. */
public final class ErosionTransformer implements IClassTransformer {
    private static final Logger LOGGER = LogManager.getLogger("ShoreErosionCore");
    private static final String VANILLA_TARGET =
            "net.minecraft.block.BlockDynamicLiquid";
    private static final String FORGE_CLASSIC_TARGET =
            "net.minecraftforge.fluids.BlockFluidClassic";
    private static final String FORGE_FINITE_TARGET =
            "net.minecraftforge.fluids.BlockFluidFinite";
    /**
     * hasInstalledHook matches the owner, name and descriptor exactly, so changing one of them
     * changes both the inserted call and its detection.
     */
    private static final String HOOK_OWNER =
            "ru/evrolix/shoreerosion/ErosionHooks";
    private static final String HOOK_NAME = "onLiquidUpdateTick";
    private static final String HOOK_DESCRIPTOR =
            "(Lnet/minecraft/world/World;Lnet/minecraft/util/math/BlockPos;)V";
    private static final String WORLD = "net/minecraft/world/World";
    private static final String BLOCK_POS = "net/minecraft/util/math/BlockPos";
    private static final String BLOCK_STATE =
            "net/minecraft/block/state/IBlockState";

    @Override
    public byte[] transform(
            String name,
            String transformedName,
            byte[] basicClass) {
        // Classes other than the three targets pass through as the same array.
        if (!isTargetClass(transformedName)) {
            return basicClass;
        }
        if (basicClass == null) {
            throw failure(
                    transformedName,
                    "target class bytecode is absent",
                    null);
        }
        try {
            // This check makes the transform idempotent: bytes that already carry the hook call
            // come back unchanged instead of gaining a second call.
            if (hasInstalledHook(basicClass)) {
                return basicClass;
            }
            return installHook(transformedName, basicClass);
        } catch (IllegalStateException exception) {
            throw exception;
        } catch (RuntimeException exception) {
            throw failure(
                    transformedName,
                    "target bytecode could not be transformed",
                    exception);
        }
    }

    private static byte[] installHook(
            String targetClass,
            byte[] basicClass) {
        // The flag is a one-element array because the anonymous visitors can only capture
        // effectively final locals, yet they must report that the call was inserted.
        boolean[] injected = {false};
        ClassReader reader = new ClassReader(basicClass);
        // COMPUTE_MAXS raises max stack for the two pushed arguments. Existing frames stay valid
        // because the inserted void call leaves stack and locals as they were on entry.
        ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);

        ClassVisitor visitor = new ClassVisitor(Opcodes.ASM5, writer) {
            @Override
            public MethodVisitor visitMethod(
                    int access,
                    String methodName,
                    String descriptor,
                    String signature,
                    String[] exceptions) {
                MethodVisitor parent = super.visitMethod(
                        access,
                        methodName,
                        descriptor,
                        signature,
                        exceptions);
                // Only the first method that matches the update-tick contract is wrapped. Once
                // injected is set, later matches are written unchanged, like every other method.
                if (injected[0]
                        || !isLiquidUpdateMethod(methodName, descriptor)) {
                    return parent;
                }

                return new MethodVisitor(Opcodes.ASM5, parent) {
                    @Override
                    public void visitCode() {
                        // visitCode fires before the first instruction, so the hook runs ahead of
                        // all of the method's original code.
                        super.visitCode();
                        // Slot 0 holds this, so slots 1 and 2 are the World and BlockPos
                        // parameters that hasExpectedArguments guaranteed.
                        visitVarInsn(Opcodes.ALOAD, 1);
                        visitVarInsn(Opcodes.ALOAD, 2);
                        visitMethodInsn(
                                Opcodes.INVOKESTATIC,
                                HOOK_OWNER,
                                HOOK_NAME,
                                HOOK_DESCRIPTOR,
                                false);
                        injected[0] = true;
                    }
                };
            }
        };

        reader.accept(visitor, 0);
        // If no method matched, this class's liquid updates would bypass the hook, so startup is
        // aborted.
        if (!injected[0]) {
            throw failure(
                    targetClass,
                    "the expected target method was not found",
                    null);
        }
        LOGGER.info(
                "Installed Shore Erosion liquid update hook in {}",
                targetClass);
        return writer.toByteArray();
    }

    private static IllegalStateException failure(
            String reason,
            Throwable cause) {
        return failure(VANILLA_TARGET, reason, cause);
    }

    private static IllegalStateException failure(
            String targetClass,
            String reason,
            Throwable cause) {
        String message = "Shore Erosion 1.8.3 cannot continue: mandatory liquid "
                + "interception hook was not installed in "
                + targetClass
                + ".updateTick/func_180650_b because "
                + reason
                + ". Minecraft startup has been aborted.";
        // The cause is attached only when it is non-null, for example the ASM error that transform
        // wraps.
        return cause == null
                ? new IllegalStateException(message)
                : new IllegalStateException(message, cause);
    }

    private static boolean isTargetClass(String transformedName) {
        return VANILLA_TARGET.equals(transformedName)
                || FORGE_CLASSIC_TARGET.equals(transformedName)
                || FORGE_FINITE_TARGET.equals(transformedName);
    }

    private static boolean isLiquidUpdateMethod(
            String methodName,
            String descriptor) {
        if ("updateTick".equals(methodName) || "func_180650_b".equals(methodName)) {
            return hasExpectedArguments(descriptor);
        }

        // Obfuscated names a and b are accepted only together with the full
        // updateTick descriptor.
        return ("a".equals(methodName) || "b".equals(methodName))
                && hasExpectedArguments(descriptor);
    }

    /**
     * For example,
     * (Lnet/minecraft/world/World;Lnet/minecraft/util/math/BlockPos;Lnet/minecraft/block/state/IBlockState;Ljava/util/Random;)V
     * passes, while the same list with a trailing int fails the length check. The first three
     * parameters may also use the short names given to isNamedObject.
     */
    private static boolean hasExpectedArguments(String descriptor) {
        Type[] arguments = Type.getArgumentTypes(descriptor);
        return arguments.length == 4
                && isNamedObject(arguments[0], WORLD, "amu")
                && isNamedObject(arguments[1], BLOCK_POS, "et")
                && isNamedObject(arguments[2], BLOCK_STATE, "awt")
                && arguments[3].getSort() == Type.OBJECT
                && "java/util/Random".equals(arguments[3].getInternalName())
                && Type.getReturnType(descriptor).getSort() == Type.VOID;
    }

    private static boolean isNamedObject(
            Type type,
            String developmentName,
            String obfuscatedName) {
        // Sort is tested first, so internal names are compared only for object types, never for
        // arrays or primitives.
        return type.getSort() == Type.OBJECT
                && (developmentName.equals(type.getInternalName())
                || obfuscatedName.equals(type.getInternalName()));
    }

    /**
     * Finds an INVOKESTATIC of the hook anywhere in a matching method, not only at its start.
     * Debug info and frames are skipped because only the instructions matter here.
     */
    private static boolean hasInstalledHook(byte[] bytecode) {
        boolean[] installed = {false};
        new ClassReader(bytecode).accept(new ClassVisitor(Opcodes.ASM5) {
            @Override
            public MethodVisitor visitMethod(
                    int access,
                    String methodName,
                    String descriptor,
                    String signature,
                    String[] exceptions) {
                if (!isLiquidUpdateMethod(methodName, descriptor)) {
                    // Returning null makes ASM skip this method's body entirely.
                    return null;
                }
                return new MethodVisitor(Opcodes.ASM5) {
                    @Override
                    public void visitMethodInsn(
                            int opcode,
                            String owner,
                            String name,
                            String descriptor,
                            boolean isInterface) {
                        if (opcode == Opcodes.INVOKESTATIC
                                && HOOK_OWNER.equals(owner)
                                && HOOK_NAME.equals(name)
                                && HOOK_DESCRIPTOR.equals(descriptor)) {
                            installed[0] = true;
                        }
                    }
                };
            }
        }, ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        return installed[0];
    }
}
