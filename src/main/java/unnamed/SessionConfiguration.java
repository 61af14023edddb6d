/*
 * Immutable holder of a repeating capture's parts, set once in the constructor; both lists are
 * kept by reference, not copied, so later changes the caller makes to them show through here.
 */
package unnamed;

import java.util.List;

/** The repeating capture of a session: its surfaces, options, template and callbacks. */
public final class SessionConfiguration {
    public final List surfaces;
    public final TemplateFactory options;
    public final int templateType;
    public final List callbacks;
    public final Options implementationOptions;

    public SessionConfiguration(List surfaces, TemplateFactory options, int templateType, List callbacks, Options implementationOptions) {
        this.surfaces = surfaces;
        this.options = options;
        this.templateType = templateType;
        this.callbacks = callbacks;
        this.implementationOptions = implementationOptions;
    }
}
