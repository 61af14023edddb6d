/*
 * Callbacks receiving the EngineBinding on attaching to and detaching from an engine.
 */
package unnamed;

public interface EngineAttachmentListener {
    void onAttachedToEngine(EngineBinding binding);

    void onDetachedFromEngine(EngineBinding binding);
}
