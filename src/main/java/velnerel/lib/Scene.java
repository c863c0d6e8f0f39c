package velnerel.lib;

import java.util.ArrayList;

/**
 * The screen that the game view shows. The last control in ctrl is on top; touches and keys go
 * from the top down and stop at the first control that takes them.
 */
public class Scene {
	public ArrayList<Ctrl> ctrl = new ArrayList<Ctrl>();
	public boolean bPause;

	public void add(Ctrl c){
		c.s = this;
		ctrl.add(c);
	}

	public void draw(G g){
		for(int i = 0; i < ctrl.size(); i++) ctrl.get(i).draw(g);
	}

	// Walked by index: a control may remove itself while it handles the touch.
	public boolean point(int type, int px, int py){
		if(bPause) return false;
		for(int i = ctrl.size() - 1; i >= 0; i--) if(ctrl.get(i).point(type, px, py)) return true;
		return false;
	}

	public boolean key(int unitAction, int keyAction){
		if(bPause) return false;
		for(int i = ctrl.size() - 1; i >= 0; i--) if(ctrl.get(i).key(unitAction, keyAction) != -1) return true;
		return false;
	}

	public void pause(){
		bPause = true;
	}

	public void resume(){
		bPause = false;
	}
}
