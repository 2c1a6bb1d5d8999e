package standin.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.mixin.MixinEnvironment.CompatibilityLevel;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IMixinService;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.util.ReEntranceLock;

/**
 * Stand-in host's Mixin service (the part Fabric Loader provides in the game, not its real class):
 * class bytes and resources come from the class path, game classes are loaded through
 * {@link MixinHost}'s loader, the side is CLIENT. Registered in META-INF/services.
 */
public final class HostMixinService implements IMixinService, IClassProvider, IClassBytecodeProvider, IClassTracker {
    private static volatile HostMixinService current;

    private final ReEntranceLock lock = new ReEntranceLock(1);
    private volatile IMixinTransformerFactory transformerFactory;
    private final Map<String, ILogger> loggers = new HashMap<>();
    private final IContainerHandle container = new ContainerHandleVirtual(getName());

    public HostMixinService() {
        current = this;
    }

    /** The service Mixin created. */
    static HostMixinService current() {
        if (current == null) {
            throw new IllegalStateException("Mixin did not start " + HostMixinService.class.getName());
        }
        return current;
    }

    /** The transformer factory Mixin offered at boot, or null. */
    IMixinTransformerFactory transformerFactory() {
        return transformerFactory;
    }

    @Override public String getName() { return "StandinHost"; }
    @Override public boolean isValid() { return true; }
    @Override public void prepare() {}
    @Override public Phase getInitialPhase() { return Phase.PREINIT; }
    @Override public void init() {}
    @Override public void beginPhase() {}
    @Override public void checkEnv(Object bootSource) {}
    @Override public ReEntranceLock getReEntranceLock() { return lock; }
    @Override public IClassProvider getClassProvider() { return this; }
    @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
    @Override public ITransformerProvider getTransformerProvider() { return null; }
    @Override public IClassTracker getClassTracker() { return this; }
    @Override public IMixinAuditTrail getAuditTrail() { return null; }
    /**
     * No platform agents are listed here. Fabric Loader's Mixin service names Mixin's default
     * platform agent.
     */
    @Override public Collection<String> getPlatformAgents() { return List.of(); }
    @Override public IContainerHandle getPrimaryContainer() { return container; }
    @Override public Collection<IContainerHandle> getMixinContainers() { return List.of(); }
    /**
     * The side is always CLIENT here. Fabric Loader reports the environment it was launched in,
     * which can also be SERVER.
     */
    @Override public String getSideName() { return "CLIENT"; }
    @Override public CompatibilityLevel getMinCompatibilityLevel() { return CompatibilityLevel.JAVA_8; }
    @Override public CompatibilityLevel getMaxCompatibilityLevel() { return CompatibilityLevel.JAVA_21; }

    @Override
    public void offer(IMixinInternal internal) {
        if (internal instanceof IMixinTransformerFactory factory) {
            transformerFactory = factory;
        }
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        return MixinHost.source().getResourceAsStream(name);
    }

    @Override
    public synchronized ILogger getLogger(String name) {
        return loggers.computeIfAbsent(name, Slf4jMixinLogger::new);
    }

    // Class provider: game classes through the game loader, agents from the host's own loader.

    @Override
    @Deprecated
    public URL[] getClassPath() {
        return new URL[0];
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        return findClass(name, true);
    }

    @Override
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        ClassLoader game = MixinHost.loader;
        return Class.forName(name, initialize, game != null ? game : MixinHost.source());
    }

    @Override
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, HostMixinService.class.getClassLoader());
    }

    // Bytecode provider: the untransformed class file from the class path.

    @Override
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
        return getClassNode(name, true);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, ClassReader.EXPAND_FRAMES);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags)
            throws ClassNotFoundException, IOException {
        byte[] bytes = MixinHost.classBytes(name.replace('/', '.'));
        if (bytes == null) {
            throw new ClassNotFoundException(name.replace('/', '.'));
        }
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, readerFlags);
        return node;
    }

    // Class tracker: which game classes are loaded. Mixin classes need no note: loading one fails in Mixin.

    @Override
    public void registerInvalidClass(String name) {}

    @Override
    public boolean isClassLoaded(String name) {
        MixinHost.GameClassLoader game = MixinHost.loader;
        return game != null && game.isLoaded(name);
    }

    @Override
    public String getClassRestrictions(String name) {
        return "";
    }
}
