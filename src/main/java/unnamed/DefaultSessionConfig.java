/*
 * Concrete SessionConfigBase whose constructors either take no input or forward a BuilderSource.
 */
package unnamed;

public class DefaultSessionConfig extends SessionConfigBase {
    public DefaultSessionConfig() {
    }

    public DefaultSessionConfig(BuilderSource builderSource) {
        super(builderSource);
    }
}
