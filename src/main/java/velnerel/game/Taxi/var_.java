package velnerel.game.Taxi;

import android.content.Context;
import android.content.SharedPreferences;

import velnerel.game.Taxi.Google.ArmActivity;

/**
 * The player's data.
 */
public class var_ {
	public static int level, gold, velnerel;
	// Raised when the game has news to take up on its next turn, such as a paid reward.
	public static boolean bResume;

	public static void addGold(int n){
		gold += n;
	}

	public static void addVelnerel(int n){
		velnerel += n;
	}

	public static void saveUserData(){
		SharedPreferences.Editor ed = ArmActivity.mContext.getSharedPreferences("userdata", Context.MODE_PRIVATE).edit();
		ed.putInt("level", level);
		ed.putInt("gold", gold);
		ed.putInt("velnerel", velnerel);
		ed.commit();
	}
}
