package velnerel.lib;

/**
 * Box with its left-top corner at x, y.
 */
public class RECT {
	public int x, y, w, h;

	public int r(){
		return x + w;
	}
}
