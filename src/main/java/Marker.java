/**
 * Declares an annotation with no members, so only its presence carries meaning.
 */
public @interface Marker {}
