package velnerel.lib;

/**
 * Base of every control: its box, its state and the Scene it is on.
 */
public abstract class Ctrl extends RECT {
	public int ID;
	public boolean bLock, bFocus, bHide, bDisable;
	public Scene s;

	public void close(){
	}

	public boolean isBound(int px, int py){
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	public abstract void init();

	public abstract void draw(G g);

	/**
	 * Returns -1 when the key is not taken.
	 */
	public abstract int key(int unitAction, int keyAction);

	public abstract boolean point(int type, int px, int py);

	public abstract void ctrlEvent(int event, int var);
}
