/*
 * Holds shared static settings: language flags, bit flags for alignment, key and touch-event
 * codes, screen IDs, feature switches and the relay address. The alignment values are single bits
 * that can be combined with OR. BC is B|HC (0x21) and LC is L|VC (0x06). These work even though HC
 * and VC are declared further down, because all of them are compile-time constants.
 */
package velnerel.lib;

public class def {

    public static final boolean TEST_DAT = false;	
    public static boolean bKr;
    public static boolean bJa;
    public static String lang;
    
    public static final int NONE 		= 0;
    public static final int B 		    = 0x20;
    public static final int BC 			= B|def.HC;
    public static final int HC 			= 1;
    public static final int R 		    = 0x08;
    public static final int L 			= 0x04;
    public static final int LC 			= L|def.VC;
    public static final int VC 			= 0x02;
    public static final int T 			= 0x10;

    public static final int MC_KEY_SELECT       = 1;
    public static final int MC_KEY_LEFT         = 2;
    public static final int MC_KEY_RIGHT        = 3;
    public static final int MC_KEY_UP           = 4;
    public static final int MC_KEY_DOWN         = 5;
    public static final int MC_KEY_CLEAR        = 6;
    public static final int PRESS   =   0;
    public static final int RELEASE =   1;
    public static final int DRAG =2;
    /**
     * MOVECURSOR has the same value as DRAG and GAME, so the context decides which one a 2 means.
     */
    public static final int MOVECURSOR =2;    
    public static final int CENTER =3;    
    public static final int CHANGE =4;
    public static final int GAME = 0x02;
    public static final int SELECT =0x01;
    public static final int CLICK =0x03;    
    public static final int CLOSE =0x04;    

    public static final int TITLE	    =1;

    public static final int ID_POPUP	    =1;
    public static final int ID_AD		    =2;
    public static final int ID_HELP 	    =4;
    public static final int ID_OPTION 	    =3;	
    
    public static boolean bDoArmAuthentication = false;
    public static boolean bNateAir = false;
    public static boolean bHahaShop = false;
    public static int H = 0;
    public static int V = 1;

    // The ranking relay that Network connects to; the server in Wipi_Ranking's URLs only travels
    // inside the packets.
    public static String strRelayHost = "127.0.0.1";
    public static int nRelayPort = 9090;

}
