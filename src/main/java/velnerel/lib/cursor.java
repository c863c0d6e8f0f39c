package velnerel.lib;

/**
 * Marker that a menu draws centred on x, y.
 */
public interface cursor {
	void draw(G g, int x, int y);
}
