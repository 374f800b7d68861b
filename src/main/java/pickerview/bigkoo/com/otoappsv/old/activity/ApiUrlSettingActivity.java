/*
 * Lets the user choose one of three fixed server hosts and saves the choice under the preference
 * key "API_URL". intiSpinner fills a spinner with the entries and preselects the one that matches
 * the host in the stored value, or the host in ActionURL.APPURL when nothing is stored. The
 * confirm button writes the selected entry's value to the same key and closes the screen, and the
 * back button closes without saving.
 */
package pickerview.bigkoo.com.otoappsv.old.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseActivity;
import pickerview.bigkoo.com.otoappsv.bean.ServerListBean;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.utils.SharedPreferencesUtil;

@ContentView(R.layout.activity_api_setting)
public class ApiUrlSettingActivity extends BaseActivity {

    @ViewInject(R.id.spServerList)
    Spinner spServerList;
    @ViewInject(R.id.btn_api_url)
    Button btn_api_url;
    @ViewInject(R.id.btn_back)
    Button btn_back;

    private List<ServerListBean> serverList = null;
    /**
     * Each entry pairs a display key with a host value, and that value is what gets stored and
     * compared.
     */
    private void intiSpinner(){
        serverList = new ArrayList<ServerListBean>();

        ServerListBean list1 = new ServerListBean();
        list1.setKey("正式阿里云");
        list1.setValue("www.primary.example");
        ServerListBean list2 = new ServerListBean();
        list2.setKey("专用币服务器");
        list2.setValue("vip.primary.example");
        ServerListBean list3 = new ServerListBean();
        list3.setKey("测试阿里云");
        list3.setValue("www.staging.example:8888");
        serverList.add(list1);
        serverList.add(list2);
        serverList.add(list3);
        // ArrayAdapter labels each row with the item's toString(), which comes from
        // ServerListBean.
        ArrayAdapter<ServerListBean> spinnerAdapter = new ArrayAdapter<ServerListBean>(this, android.R.layout.simple_spinner_item, serverList);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spServerList.setAdapter(spinnerAdapter);

        String IP = SharedPreferencesUtil.getString(this,"API_URL", ActionURL.APPURL);
        String[] urls = IP.split("/");
        if(urls.length>2)
        {
            IP = urls[2];
        }
        // An empty stored value falls back to the host taken from the default URL; if no entry
        // matches, the spinner keeps its first entry.
        if(!IP.equals("")) {
            for(ServerListBean list : serverList){
                if(list.getValue().equals(IP)) {
                    spServerList.setSelection(serverList.indexOf(list), true);
                    break;
                }
            }
        }else{
            String[] url_ips = ActionURL.APPURL.split("/");
            if(url_ips.length>2) {
                for (ServerListBean list : serverList) {
                    if (list.getValue().equals(url_ips[2])) {
                        spServerList.setSelection(serverList.indexOf(list), true);
                        break;
                    }
                }
            }
        }

    }
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_api_url)
        {
            // Null only when the spinner has no selection.
            ServerListBean sList = (ServerListBean)spServerList.getSelectedItem();
            if(sList==null){
                Toast.makeText(getApplicationContext(),"请选择服务器",Toast.LENGTH_LONG).show();
            }else {
                // Stores only the bare host value, not a full URL; the splitting above reads
                // either form.
                SharedPreferencesUtil.putString(this,"API_URL",sList.getValue());
                LogUtils.d(sList.getValue());
                SToast("接口地址保存成功！");
                finish();

            }

        }else if(v.getId() == R.id.btn_back)
        {
            finish();
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        intiSpinner();
    }

    @Override
    protected void ObjectMessage(Message msg) {

    }
}
