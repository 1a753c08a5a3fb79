package app.glide;

/**
 * 组合
 */
@Deprecated
public interface CombinedRegistrar extends LegacyRegistrar, RegistryInitializer {
}
