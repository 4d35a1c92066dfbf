package games.brennan.dungeontrain.template;

/** A saved template: the folder of its kind, its id, and whether the mod ships it. */
public interface Template {

    String folder();

    String id();

    boolean isBuiltin();

    /**
     * For kinds with no record of their own, such as whole templates. Equality compares all three
     * fields.
     */
    record Of(String folder, String id, boolean isBuiltin) implements Template {}
}
