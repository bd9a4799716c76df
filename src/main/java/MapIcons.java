/**
 * The minimap's map-function icons ("mapfunction" sprites), indexed by a loc's icon id. Loaded
 * and tinted by GameUiHelper's sprite step; MouseWheel.rebuildScene places them on the minimap.
 */
public class MapIcons {

    /**
     * Null until assigned; a loc's map-function icon id is an index into it.
     */
    static ImageSprite[] functionSprites;
}
