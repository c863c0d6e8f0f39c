/*
 * Runs one HTTP-style request at a time through a relay connection and collects up to eleven
 * ranking rows from the reply. Each request method builds a URL into strLink and calls doNetwork,
 * which clears the results and starts a thread on run. run connects, sends the URL packet through
 * getURL, then polls the input stream, handing each packet to _Read. A matching reply goes through
 * AckReqURL to parse and put, which fill RankList. Callers watch fState for STATE_END_OF_DATA and
 * then read RankList, where a first-row nRank of -10 marks a failed or timed-out exchange.
 */
package velnerel.lib;

public class Wipi_Ranking extends Network implements Runnable {

    public static final int STATE_ERROR = -1;
    public static final int STATE_CONNECTING = 1; // 서버로 연결 시도 중 ... 받아오기 시작하면 STATE_WAIT_FOR_DATA로 상태가 재 변경...
    public static final int STATE_WAIT_FOR_DATA = 2; // ...받아오기 시작......
    public static final int STATE_TRANSFER_DATA = 3;
    public static final int STATE_END_OF_DATA = 4; // 데이터를 끝까지 받았음

    public final int RANK_KEY = 231;

    int nLastCommand;

    final String strServer = "http://203.0.113.26/Taxi2/taxi2_";
    public _ranker RankList[];
    public int nReadRank;
    String strLink;

    public Thread _commThread;
    long tNoop;

    public int fState;

    public Wipi_Ranking() {
        // Eleven slots, matching the resets in doNetwork and the upper bound that parse checks
        // against RankList.length.
        RankList = new _ranker[11];
        nReadRank = 0;
        _commThread = null;
        _rcvHeader = new byte[4];
        for (int i = 0; i < 11; i++) {
            RankList[i] = new _ranker();
        }
        
        initComm(null, 0);

        fState = Wipi_Ranking.STATE_CONNECTING;
    }

    @Override
    public void disconnect() {
        super.disconnect();
    }

    /**
     * Returns the first row's rank, which every failure path in run and AckReqURL overwrites with
     * -10.
     */
    public int getResult() {
        return RankList[0].nRank;
    }

    public void cashReg(String strID, String pid, int val) {
        strLink = strServer + "cash.asp?id=" + strID + "&pid=" + pid + "&val=" + val;

        // The charge packet goes out before doNetwork starts the thread that sends strLink.
        sendServerChargePacket("RECORD", val, pid);
        doNetwork();
    }

    public void idreg(String strID, String pass) {
        strLink = strServer + "id.asp?key=1&id=" + strID + "&pass=" + pass;
        doNetwork();
    }

    public void login(String strID, String pass) {
        strLink = strServer + "id.asp?key=2&id=" + strID + "&pass=" + pass;
        doNetwork();
    }

    public void getRank(String track, String id, int type, int record) {
        // Type 0 sends key=0 and any other value sends key=1; the rest of the query is the same.
        if (type == 0)
            strLink = strServer + "rec.asp?key=0" + "&track=" + track + "&id=" + id + "&rec=" + record;
        else
            strLink = strServer + "rec.asp?key=1" + "&track=" + track + "&id=" + id + "&rec=" + record;

        doNetwork();
    }

    public void getReward(String id) {
        strLink = strServer + "reward.asp?key=2&getid=" + id;
        doNetwork();
    }

    public void getURL(String strURL) throws Exception {
        String strFullURL = strURL;
        String strPhone = getPhoneNumber();

        // Adds the phone parameter with '?' or '&', so "a.asp?id=x" becomes "a.asp?id=x&MIN="
        // followed by the phone string.
        if (strFullURL.indexOf('?') == -1)
            strFullURL += "?MIN=";
        else
            strFullURL += "&MIN=";

        // The length is taken from the euc-kr bytes rather than from the characters, because
        // Korean characters take more than one byte.
        byte korBuffer[] = (strFullURL + strPhone).getBytes("euc-kr");
        int nLenURL = korBuffer.length;
        byte buffer[] = new byte[16+nLenURL];

        // 헤더: 명령, 키, 전화번호(12바이트), URL 길이(리틀 엔디언)
        buffer[0] = -123;
        buffer[1] = ++cKey;
        System.arraycopy(strPhone.getBytes(), 0, buffer, 2, strPhone.length());
        // Splits the byte length low byte first, so a 300-byte URL gives 0x2C at index 14 and 0x01
        // at index 15.
        buffer[14] = (byte) (nLenURL & 0xFF);
        buffer[15] = (byte) ((nLenURL >> 8) & 0xFF);
        System.arraycopy(korBuffer, 0, buffer, 16, nLenURL);

        // Only the phone field and the URL body are encrypted; the command, key and length bytes
        // are sent as they are.
        EncryptBuffer(buffer, 2, 12);
        EncryptBuffer(buffer, 16, nLenURL);

        dos.write(buffer);
        dos.flush();

        fState = STATE_WAIT_FOR_DATA;
    }

    /**
     * Reads up to six fields separated by commas, or by '/' once no comma is left. Only fields 0
     * to 2 are stored, so "3,Kim,1200,a,b,c/" sets rank 3, name "Kim" and score 1200. A field that
     * fails to parse leaves the previous value in place.
     */
    public void put(_ranker ranker, String strData) {
        for (int i = 0; i < 6; i++) {
            int n = strData.indexOf(",");
            if (n == -1) {
                n = strData.indexOf("/");
            }

            if (n == -1)
                break;

            String strItem = strData.substring(0, n);
            switch (i) {
            case 0:
                try {
                    ranker.nRank = Integer.parseInt(strItem);
                } catch (Exception err) {
                }
                break;
            case 1:
                try {
                    ranker.strName = strItem.trim();
                } catch (Exception err) {
                }
                break;
            case 2:
                try {
                    ranker.nScore = Integer.parseInt(strItem);
                } catch (Exception err) {
                }
                break;
            }
            strData = strData.substring(n + 1);
        }
    }

    public void parse(int nLen) throws Exception {
        byte szData[] = new byte[nLen];
        read(szData, 0, nLen);

        String strList = new String(szData, 0, nLen, "euc-kr").trim();

        // Each row runs up to and including its '/'. Parsing stops when no '/' remains (nD is 0)
        // or the row is ten characters or shorter.
        while (strList.length() > 0 && nReadRank < RankList.length) {
            int nD = strList.indexOf("/") + 1;

            if (nD <= 10) {
                break;
            }
            String strRank = strList.substring(0, nD);
            put(RankList[nReadRank], strRank);
            strList = strList.substring(nD);
            nReadRank++;
        }
    }

    public void doNetwork() {
        // 새로운 패킷을 보낸다.
        fState = STATE_CONNECTING;
        nReadRank = 0;
        for (int i = 0; i < 11; i++)
            RankList[i] = new _ranker();
        _commThread = new Thread(this);
        _commThread.start();
    }

    @Override
    public void run() {
        try {
            connect();
            getURL(strLink);
        } catch (Exception e) {
            fState = Wipi_Ranking.STATE_END_OF_DATA;
            bConnect = false;
            RankList[0].nRank = -10;
        }

        // Sets a 30-second deadline for the whole reply. When it passes, the request ends with the
        // same -10 result as an I/O failure.
        tNoop = System.currentTimeMillis() + 30000;
        while (bConnect) {
            if (tNoop < System.currentTimeMillis()) {
                fState = Wipi_Ranking.STATE_END_OF_DATA;
                bConnect = false;
                RankList[0].nRank = -10;
            }

            try {
                synchronized (dis) {
                    if (dis.available() > 0)
                        _Read();
                    else
                        Thread.yield();
                }
            } catch (Exception e) {
                fState = Wipi_Ranking.STATE_END_OF_DATA;
                bConnect = false;
                RankList[0].nRank = -10;
            }
        }

        disconnect();
        _commThread = null;
    }

    byte _rcvHeader[];

    public int _Read() throws Exception {
        int cArrivedKey, cCmd, wLength;

        read(_rcvHeader, 0, 1);

        cCmd = _rcvHeader[0];
        // A byte of 126 is consumed by itself and nothing more is read. Any other command reads
        // three more header bytes: the key, then a two-byte length.
        if (cCmd != 126) {
            read(_rcvHeader, 1, 3);
            cArrivedKey = _rcvHeader[1];
            wLength = getShort(_rcvHeader, 2);

            nLastCommand = cCmd;
            switch (cCmd) {
            case 1:
                // Only command 1 carrying the key that the last getURL sent is parsed, so replies
                // to earlier requests are ignored.
                if (cArrivedKey == cKey)
                    AckReqURL(wLength);
                break;
            }
        }
        return cCmd;
    }

    public void AckReqURL(int nLen) {
        try {
            parse(nLen);
        } catch (Exception e) {
            fState = Wipi_Ranking.STATE_END_OF_DATA;
            bConnect = false;
            RankList[0].nRank = -10;
            return;
        }
        fState = Wipi_Ranking.STATE_END_OF_DATA;
        // Clearing bConnect ends the polling loop in run, which then disconnects.
        bConnect = false;
    }
}
