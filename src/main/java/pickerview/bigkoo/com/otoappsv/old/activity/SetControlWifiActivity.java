/*
 * Sends the phone's current Wi-Fi name and a typed password to a controller device, so the device
 * can join that network and reach a server address fetched at startup. The address arrives
 * asynchronously through the MA message into MonitorIP, and connecting is refused until it is set.
 * The mode in state picks the path. AP mode joins the controller's hotspot, sends a framed byte
 * command over TCP and waits for an acknowledgement. Esptouch mode hands SSID, BSSID and password
 * to an EsptouchTask, and auto mode probes for the hotspot before falling back to Esptouch. All
 * Wi-Fi switching goes through GetIsConnWifi, which shares WebNetwork to find the way back.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.wifi.ScanResult;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.old.esp.EsptouchTask;
import pickerview.bigkoo.com.otoappsv.old.esp.IEsptouchResult;
import pickerview.bigkoo.com.otoappsv.old.esp.IEsptouchTask;
import pickerview.bigkoo.com.otoappsv.utils.SharedPreferencesUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;
import pickerview.bigkoo.com.otoappsv.utils.WifiAdmin;

@ContentView(R.layout.activity_set_control_wifi)
public class SetControlWifiActivity extends BaseActivity {

    @ViewInject(R.id.cbShowPassword)
    CheckBox cbShowPassword;
    @ViewInject(R.id.btn_connection)
    Button btn_connection;
    @ViewInject(R.id.tvSsid)
    TextView tvSsid;
    @ViewInject(R.id.etWifiPassword)
    EditText etWifiPassword;
    @ViewInject(R.id.right)
    private TextView right;

    /**
     * Network id of the network most recently left by GetIsConnWifi without revert. When a later
     * call targets the home SSID and this id is above zero, that saved network is re-enabled
     * instead of connecting by name.
     */
    private int WebNetwork;
    /**
     * Message codes for the Wi-Fi-off dialog handled in ObjectMessage: CANCEL closes the screen
     * and OK opens the system Wi-Fi settings.
     */
    private final int CANCEL = 0;
    private final int OK = 1;
    private String webPassword = "";
    /**
     * Message codes for the empty-password confirmation. Only PW_OK is handled, and it continues
     * with connection() using the empty password.
     */
    private final int PW_CANCEL = 1740;//密码为空
    private final int PW_OK = 1741;
    /**
     * Server address in host:port form from GetMonitorAddress. It stays null until that reply
     * parses, and onClick blocks connecting while it is null.
     */
    private String MonitorIP;
    /**
     * Request code for the system Wi-Fi settings screen; returning from it reruns init() to pick
     * up the new SSID.
     */
    private final int WIFI_SET_RESULT_CODE = 2;
    /**
     * Message code of the GetMonitorAddress reply, parsed in ObjectMessage.
     */
    private final int MA = 1653;
    private String bssid;
    private String SSID;
    /**
     * Name of the controller's hotspot, taken from the launching intent; AP mode also uses it as
     * that hotspot's WPA password.
     */
    private String controlNumber;

    /**
     * Selected setup mode: 1 probes for the controller's hotspot and picks AP or Esptouch, 2
     * forces AP mode, 3 forces Esptouch. It is changed only from the popup in showPoupt.
     */
    private int state = 1;

    Menu menu;
    PopupMenu popupMenu;
    private CheckBox cbAp;
    private CheckBox cbEsp;
    private CheckBox cbAuto;

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_connection:
                // A null MonitorIP means the server address has not arrived or failed to parse, so
                // neither mode could tell the controller where to connect.
                if (MonitorIP==null){
                    getMyDialog(getResources().getString(R.string.server_fail), -100);
                }else {
                    // An empty password is not rejected here: the dialog's PW_OK reply reaches
                    // ObjectMessage, which calls connection() anyway.
                    if (TextUtils.isEmpty(etWifiPassword.getText())){
                        getMyDialog(getResources().getString(R.string.no_password),PW_CANCEL,PW_OK);
                    }else {
                        connection();
                    }
                }
                break;
            case R.id.right:
                showPoupt();
                break;
        }
    }

    /**
     * Reads the password once here, so the background tasks see a fixed value, then starts the
     * task for the current mode. Modes 2 and 3 show their loading dialog directly, while mode 1
     * leaves that to SelectModel.
     */
    protected void connection() {
        webPassword = etWifiPassword.getText().toString();
        switch (state){
            case 1:
                new SelectModel().execute();
                break;
            case 2:
                showLoadingDialog(R.string.set_wifi_ap);
                new SetControlWifByAp().execute();
                break;
            case 3:
                showLoadingDialog(R.string.set_wifi_esp);
                // The server address travels inside the password argument after a comma; for
                // example, password abc and address host:9000 become abc,host:9000.
                String psw = webPassword + "," + MonitorIP;
                new SetControlWifByEsp().execute(SSID, bssid, psw, "NO", "10","");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case WIFI_SET_RESULT_CODE:
                // The user may have switched networks in settings, so the connection check, SSID
                // and BSSID are read again.
                init();
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Asynchronous: the reply arrives later in ObjectMessage under MA, so MonitorIP can still
        // be null when the screen first shows.
        HttpPost("GetMonitorAddress",new HashMap<String, String>(),MA);
        init();
        setTitle(R.string.set_wifi);
        right.setVisibility(View.VISIBLE);
        Drawable recode = getResources().getDrawable(R.drawable.seting);
        right.setCompoundDrawablesWithIntrinsicBounds(null,null,recode,null);
        controlNumber = getIntent().getStringExtra("controlNumber");
        cbShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!b){
                    etWifiPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else {
                    etWifiPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
            }
        });
    }

    @Override
    protected void ObjectMessage(Message msg) {
        switch (msg.what){
            case CANCEL:
                finish();
                break;
            case OK:
                // Opened for a result so that onActivityResult can rerun init() once the user
                // comes back.
                startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS),WIFI_SET_RESULT_CODE);
                break;
            case PW_OK:
                connection();
                break;
            case MA:
                String ret = (String) msg.obj;
                try {
                    // Expects a body shaped like {"Data":{"Address":"host:port"}}. Any parse
                    // failure leaves MonitorIP as it was, so the connect button keeps showing the
                    // server failure dialog.
                    JSONObject obj = new JSONObject(ret);
                    JSONObject obj1 = obj.getJSONObject("Data");
                    MonitorIP = obj1.getString("Address");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 初始化wifi信息
     */
    private void init() {
        //初始化wifi信息
        WifiAdmin wAdmin = new WifiAdmin(mContext);
        // The dialog does not stop the rest of the method: SSID and BSSID are still read in
        // whatever state Wi-Fi is in. The dialog's OK leads to the settings screen, and returning
        // from it calls init() again.
        if (!wAdmin.isWifiConnected()){
            getMyDialog(getResources().getString(R.string.set_wifi_open), CANCEL,OK);
        }
        SSID = wAdmin.whetherToRemoveTheDoubleQuotationMarks(wAdmin.getSSID());
        bssid = wAdmin.getBSSID();
        tvSsid.setText(SSID);
    }

    /**
     * Shows the mode picker as three mutually exclusive checkboxes. Checking one clears the other
     * two, stores its mode in state and closes the dialog.
     */
    private void showPoupt(){
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window view = dialog.getWindow();
        view.setContentView(R.layout.view_menu);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        cbAp = (CheckBox) view.findViewById(R.id.cbAp);
        cbEsp = (CheckBox) view.findViewById(R.id.cbEsp);
        cbAuto = (CheckBox) view.findViewById(R.id.cbAuto);
        // The boxes are set to mirror state before any listener is attached, so this initial setup
        // cannot change state or dismiss the dialog.
        switch (state){
            case 1:
                cbAuto.setChecked(true);
                cbAp.setChecked(false );
                cbEsp.setChecked(false );
                break;
            case 2:
                cbAp.setChecked(true );
                cbAuto.setChecked(false);
                cbEsp.setChecked(false );
                break;
            case 3:
                cbEsp.setChecked(true );
                cbAp.setChecked(false);
                cbAuto.setChecked(false );
                break;
        }
        cbAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only a check acts. The unchecks caused by the other listeners are ignored, so
                // state keeps exactly one mode.
                if (b){
                    cbAp.setChecked(false);
                    cbEsp.setChecked(false);
                    state = 1;
                    dialog.dismiss();
                }
            }
        });
        cbAp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    cbAuto.setChecked(false);
                    cbEsp.setChecked(false);
                    state = 2;
                    dialog.dismiss();
                }
            }
        });
        cbEsp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    cbAuto.setChecked(false);
                    cbAp.setChecked(false);
                    state = 3;
                    dialog.dismiss();
                }
            }
        });
    }

    /********************************************AP模式************************************************/
    /**
     * AP模式下调用命令解析器
     */
    private boolean isAPModel() {
        // Records the current network as WebNetwork, then looks for a scan result named
        // controlNumber with a level between -70 and 0 dBm. The first such result triggers a trial
        // join of the hotspot, followed by a return to the home SSID, and the trial's outcome is
        // returned. No match gives false. One check can block for about a minute, since each
        // GetIsConnWifi polls for up to 30 seconds.
        WifiAdmin wAdmin = new WifiAdmin(mContext);
        WebNetwork = wAdmin.getNetworkId();
        wAdmin.startScan();
        List<ScanResult> listWifiConfig = wAdmin.getWifiList();
        for(ScanResult config : listWifiConfig){
            if(config.SSID.equals(controlNumber) && config.level <= 0 && config.level >= -70){
                if (GetIsConnWifi(controlNumber, controlNumber, WifiAdmin.TYPE_WPA, false)) {
                    // The return to the home network happens whether or not the trial join worked,
                    // so the phone is back on its own Wi-Fi before the real setup starts.
                    GetIsConnWifi(SSID, webPassword, WifiAdmin.TYPE_WPA, false);
                    return true;
                }else {
                    GetIsConnWifi(SSID, webPassword, WifiAdmin.TYPE_WPA, false);
                    return false;
                }
            }

        }
        return false;
    }

    /**
     * AP模式下用来发送数据的方法
     */
    private String SendCmd(byte[] cmd) {//向控制器发出数据，目标IP: 192.168.4.1 ，端口号： 5566 (settings AP_HOST / AP_PORT)
        // Connects to the host and port stored as AP_HOST and AP_PORT, falling back to the
        // defaults in the call. It writes the command and reads lines until the controller closes
        // the stream. Each new line is put in front of the earlier ones, so the lines come back in
        // reverse order. The result is null when connecting or writing fails.
        String str = null;
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(SharedPreferencesUtil.getString(mContext, "AP_HOST", "192.168.4.1"), SharedPreferencesUtil.getInt(mContext, "AP_PORT", 5566)));
            // The 5 second limit applies to reads only; connect is called without a timeout.
            socket.setSoTimeout(5000);
            if (socket.isConnected()){
                OutputStream os = socket.getOutputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                os.write(cmd);
                os.flush();
                String line;
                // Set only after the write succeeds. A read timeout therefore returns the lines
                // read so far rather than null, so an acknowledgement is still found if the
                // controller never closes the socket.
                str = "";
                while ((line = rd.readLine()) != null){
                    str =  line + str;
                }
                rd.close();
                os.close();
                socket.close();
            }
        } catch (SocketTimeoutException e) {
            Log.d("AP模式","连接超时");
        }catch (IOException e){
            Log.d("AP模式","读取数据流时异常");
        }catch (Exception e){
            Log.d("AP模式","未知异常");
        }
        return str;
    }

    /**
     * 向控制器发送的信息
     */
    private byte[] MacRegister(String wifiUserName, String wifiPwd, String DomainIP, int DomainPort) {
        // Builds the frame in this order: the bytes $@iy, a length byte, two zero bytes, then the
        // server host, a two-byte port, the SSID and the password, each string preceded by its
        // length. A check byte from Util.ArrXor and CR LF close it. The array holds the
        // Util.length of the three strings plus 15 fixed bytes, and the length byte stores those
        // lengths plus 7. Any exception, such as writing past that size, returns null.
        try {
            byte[] data = new byte[Util.length(wifiUserName) + Util.length(wifiPwd)+Util.length(DomainIP) + 7 + 8];
            int index = 0;

            // parseInt(toHexString(x), 16) gives back x, so each such line stores the character
            // code or count cut to one byte; a length above 255 loses its high bits.
            data[index++] = (byte) Integer.parseInt(Integer.toHexString('$'), 16);
            data[index++] = (byte) Integer.parseInt(Integer.toHexString('@'), 16);
            data[index++] = (byte) Integer.parseInt(Integer.toHexString('i'), 16);
            data[index++] = (byte) Integer.parseInt(Integer.toHexString('y'), 16);
            data[index++] = (byte) Integer.parseInt(Integer.toHexString( Util.length(wifiUserName) + Util.length(wifiPwd)+Util.length(DomainIP) + 7), 16);
            data[index++] = (byte) 0;
            data[index++] = (byte) 0;
            data[index++] = (byte) Integer.parseInt(Integer.toHexString(Util.length(DomainIP)), 16);
            for (char c : DomainIP.toCharArray()) {
                // Characters for which Util.isLetter is false are written as the bytes from
                // Util.toChineseByte; the rest take one byte each.
                if (!Util.isLetter(c)) {
                    byte[] bytes1 = Util.toChineseByte(c);
                    for (int j = 0; j < bytes1.length; j++) {
                        data[index++] = bytes1[j];
                    }
                } else {
                    data[index++] = (byte) Integer.parseInt(Integer.toHexString(c), 16);
                }
            }
            // Writes the port as two big-endian bytes. For example, 5566 becomes 0000 plus 15be,
            // and its last four hex digits give 0x15 then 0xBE. A port above 0xFFFF keeps only its
            // low 16 bits.
            String strpost = ("0000" + Integer.toHexString(DomainPort));
            strpost = strpost.substring(strpost.length() - 4, strpost.length());
            data[index++] = (byte) Integer.parseInt(strpost.substring(0, 2), 16);
            data[index++] = (byte) Integer.parseInt(strpost.substring(2), 16);

            data[index++] = (byte) Integer.parseInt(Integer.toHexString(Util.length(wifiUserName)), 16);
            for (char c : wifiUserName.toCharArray()) {
                if (!Util.isLetter(c)) {
                    byte[] bytes1 = Util.toChineseByte(c);
                    for (int j = 0; j < bytes1.length; j++) {
                        data[index++] = bytes1[j];
                    }
                } else {
                    data[index++] = (byte) Integer.parseInt(Integer.toHexString(c), 16);
                }
            }
            data[index++] = (byte) Integer.parseInt(Integer.toHexString(Util.length(wifiPwd)), 16);
            for (char c : wifiPwd.toCharArray()) {
                if (!Util.isLetter(c)) {
                    byte[] bytes1 = Util.toChineseByte(c);
                    for (int j = 0; j < bytes1.length; j++) {
                        data[index++] = bytes1[j];
                    }
                } else {
                    data[index++] = (byte) Integer.parseInt(Integer.toHexString(c), 16);
                }
            }
            // The check byte is computed over the whole array while its last three slots are still
            // zero.
            data[index++] = (byte) Util.ArrXor(data);
            data[index++] = (byte) (0x0D);
            data[index++] = (byte) (0x0A);

            String ad = "";
            // Builds a space-separated, two-digit hex dump of the frame for the log; & 0x0ff first
            // maps negative bytes into 0 to 255.
            for (int i = 0; i < data.length; i++) {
                String string = Integer.toHexString(data[i] & 0x0ff);
                if (string.length() == 1) {
                    string = '0' + string;
                }
                ad = ad + string + " ";
            }

            Log.d("AP指令",ad);
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 是否连上新WiFi辅助函数
     * @param wifiName wifi的名称，也就是 SSID
     * @param wifiPwd wifi的密码
     * @param wifiLevel 加密方式
     * @param isRevertWiFi 是否删除原先连接的WiFi
     * @return 是否连上新WiFi
     */
    private boolean GetIsConnWifi(String wifiName, String wifiPwd, int wifiLevel, boolean isRevertWiFi){
        // Leaves the current network (netID), then either re-enables the saved WebNetwork when
        // returning to the home SSID or connects by name, password and type. It checks every 3
        // seconds, up to 10 times, whether the connected SSID matches, with or without quotes and
        // ignoring case. Afterwards netID, the network just left, is either removed (isRevertWiFi)
        // or kept in WebNetwork.
        boolean isConnSuccess=false;
        int tryCount=10;
        int netID;

        WifiAdmin wifiAdmin=new WifiAdmin(mContext);
        netID = wifiAdmin.getNetworkId();
        wifiAdmin.disconnectWifi(netID);
        //如果是再连接初始WiFi，则直接使能刚才连接的WiFi即可
        if(WebNetwork > 0 && wifiName.equals(SSID))
        {
            wifiAdmin.enableNetwork(WebNetwork, true);
        }
        else
        {
            wifiAdmin.Connect(wifiName, wifiPwd,wifiLevel);
        }
        do {
            tryCount--;
            try {
                Thread.currentThread();
                Thread.sleep(3000);
            } catch (InterruptedException ignored) {
            }
            if ((wifiAdmin.getSSID().equalsIgnoreCase("\"" + wifiName + "\"")
                    || wifiAdmin.getSSID().equalsIgnoreCase(wifiName))
                    && wifiAdmin.isWifiConnected())
            {
                isConnSuccess = true;
                break;
            }
        } while (tryCount != 0);

        //删除刚才连接的WiFi
        if(isRevertWiFi)
        {
            wifiAdmin.removeNetwork(netID);
        }
        else
        {
            //记录原先连接的网络
            WebNetwork = netID;
        }
        return isConnSuccess;
    }

    /**
     * 选择模式
     */
    class SelectModel extends AsyncTask<Void,Void,Boolean>{

        /**
         * Retries isAPModel with one-second gaps, and the fourth failure returns false. Up to four
         * probes therefore run before the fallback to Esptouch, and onPostExecute starts the
         * chosen task on the UI thread.
         */
        private int index = 0;

        @Override
        protected void onPreExecute() {
            showLoadingDialog(R.string.set_wifi_mode);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A found hotspot runs AP mode, which joins the hotspot again on its own; otherwise
            // the same Esptouch call as state 3 runs.
            if (result){
                showLoadingDialog(R.string.set_wifi_ap);
                new SetControlWifByAp().execute();
            }else {
                showLoadingDialog(R.string.set_wifi_esp);
                String psw = webPassword + "," + MonitorIP;
                new SetControlWifByEsp().execute(SSID, bssid, psw, "NO", "10","");
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            while (!isAPModel()){
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                index++;
                if (index >= 4){
                    return false;
                }
            }
            return true;
        }
    }

    /********************************************AP模式************************************************/

    /***************** Esptouch **********************************************/
    class SetControlWifByEsp extends AsyncTask<String, Void, List<IEsptouchResult>>{

        /**
         * The parameters are, in order: SSID, BSSID, password, a hidden flag (only "YES" counts as
         * hidden), the number of results to wait for, and a value passed on as the EsptouchTask's
         * last argument.
         */
        private IEsptouchTask mEsptouchTask;
        // guards creation and interruption of mEsptouchTask
        private  final Object mLock = new Object();

        @Override
        protected void onPreExecute() {
            synchronized (mLock) {
                if (mEsptouchTask != null) {
                    mEsptouchTask.interrupt();
                }
            }
        }

        @Override
        protected List<IEsptouchResult> doInBackground(String... params) {
            int taskResultCount;
            synchronized (mLock) {
                String apSsid = params[0];
                String apBssid = params[1];
                String apPassword = params[2];
                String isSsidHiddenStr = params[3];
                String taskResultCountStr = params[4];
                String apControl = params[5];
                boolean isSsidHidden = false;
                if (isSsidHiddenStr.equals("YES")) {
                    isSsidHidden = true;
                }
                // A non-numeric count throws NumberFormatException here; connection() and
                // SelectModel both pass "10".
                taskResultCount = Integer.parseInt(taskResultCountStr);
                mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, isSsidHidden, mContext,apControl);
            }
            return mEsptouchTask.executeForResults(taskResultCount);
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            dismissLoadingDialog();
            // Only the first result decides which dialog is shown.
            IEsptouchResult firstResult = result.get(0);
            // neither cancelled nor successful means the setup failed
            if (!firstResult.isCancelled() && !firstResult.isSuc() ){
                getMyDialog(getResources().getString(R.string.set_wifi_error), -1);
            }else {
                getMyDialog(getResources().getString(R.string.set_wifi_seccuss), -1);
            }
            return;
        }
    }

    /***************** Esptouch **********************************************/


    class SetControlWifByAp extends AsyncTask<Void,Integer,Integer>{

        /**
         * Progress codes that switch the loading message in onProgressUpdate. The task returns 200
         * when the controller acknowledged and the phone got back to the home network, and 500
         * otherwise.
         */
        private final int STATE = 1632;//已连接到控制器wifi
        private final int STATE2 = 1801;//正在发送将控制器接入互联网的指令

        private int sendCountIndex = 0;

        @Override
        protected Integer doInBackground(Void... voids) {
            if (GetIsConnWifi(controlNumber, controlNumber, WifiAdmin.TYPE_WPA, false)) {
                publishProgress(STATE);
                // MonitorIP must be host:port; for example, host:9000 gives IP host and port 9000.
                // Without a colon, strIP[1] throws.
                String[] strIP = MonitorIP.split(":");
                String IP = strIP[0];
                int Port = Integer.valueOf(strIP[1]);
                byte[] cmd = MacRegister(SSID,webPassword,IP,Port);//控制器wifi配置
                // Up to four sends with two seconds between them. A null command from MacRegister
                // makes every SendCmd return null, so all four attempts fail.
                do {
                    String reply = SendCmd(cmd);
                    // A reply containing $@oc counts as the controller's acknowledgement. The home
                    // network is then restored with isRevertWiFi true, which removes the hotspot
                    // network, and 500 is returned if the home network does not come back.
                    if (reply != null && reply.contains("$@oc")) {
                        if (GetIsConnWifi(SSID, webPassword, WifiAdmin.TYPE_WPA, true)) {
                            return 200;
                        }
                        return 500;
                    } else {
                        publishProgress(STATE2);
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        sendCountIndex++;
                    }
                }while (sendCountIndex < 4);
                // No acknowledgement: back to the home Wi-Fi without the controller's network, as
                // on success.
                GetIsConnWifi(SSID, webPassword, WifiAdmin.TYPE_WPA, true);
                return 500;
            } else {
                // The controller's AP could not be joined: back to the home Wi-Fi, as isAPModel does.
                GetIsConnWifi(SSID, webPassword, WifiAdmin.TYPE_WPA, false);
                return 500;
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            switch (values[0]){
                case STATE:
                    showLoadingDialog(R.string.set_wifi_to_control_seccuss);
                    break;
                case STATE2:
                    showLoadingDialog(R.string.set_wifi_to_cmd);
                    break;
            }

        }

        @Override
        protected void onPostExecute(Integer integer) {
            dismissLoadingDialog();
            // Any other code shows no dialog; doInBackground returns only 200 or 500.
            switch (integer){
                case 200:
                    getMyDialog(getResources().getString(R.string.set_wifi_seccuss), -1 );
                    break;
                case 500:
                    getMyDialog(getResources().getString(R.string.set_wifi_error), -1);
                    break;
                default:
                    break;
            }
        }
    }


}
