/*
 * Shows per-machine totals for a chosen date range, fetched a page at a time from a remote
 * endpoint. init and the click handlers set the shared fields sData, eData, desc and pageIndex,
 * then call PostBusinessdetails, which posts the request tagged DETAILS. ObjectMessage parses the
 * reply into list and list2. On the first page in descending mode, the three highest totals fill
 * the first, second and third cards and the rest go to ProMachineAdapter; in ascending mode the
 * cards are hidden and every row goes to the adapter. Tapping a row or a card opens
 * NewPayProfitDetailActivity through goDetails with that machine's figures and the current range.
 */
package pickerview.bigkoo.com.otoappsv.newPro.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.base.BaseFragment;
import pickerview.bigkoo.com.otoappsv.config.UserInfo;
import pickerview.bigkoo.com.otoappsv.constants.ActionURL;
import pickerview.bigkoo.com.otoappsv.newPro.JsonBean.ProMachineBean;
import pickerview.bigkoo.com.otoappsv.newPro.activity.NewPayProfitDetailActivity;
import pickerview.bigkoo.com.otoappsv.newPro.adapter.ProMachineAdapter;
import pickerview.bigkoo.com.otoappsv.utils.CalendarUtil;
import pickerview.bigkoo.com.otoappsv.utils.LogUtils;
import pickerview.bigkoo.com.otoappsv.utils.SharedPreferencesUtil;
import pickerview.bigkoo.com.otoappsv.utils.Util;
import pickerview.bigkoo.com.otoappsv.widgets.AutoListView;

/**
 * The layout comes from the ContentView annotation and each ViewInject field is filled from it by
 * id; the fragment itself is the load and refresh listener for the AutoListView.
 */
@ContentView(R.layout.fragment_newprofit_machine)
public class NewProfitStatisticsMachineFragment extends BaseFragment implements AutoListView.OnLoadListener, AutoListView.OnRefreshListener {

    /**
     * Page number sent as Page. It starts at 1, is reset to 1 by refresh, range taps and sort
     * toggles, and goes up by one per load-more. ObjectMessage reads it when a reply arrives to
     * choose between replacing the list (page 1) and appending (above 1), so it must be set before
     * each request.
     */
    private int pageIndex = 1;
    @ViewInject(R.id.list)
    private AutoListView listView;
    private ProMachineAdapter proMachineAdapter;
    /**
     * What code passed to NewHttpPost for the list request; ObjectMessage parses a reply only
     * under this code.
     */
    private final int DETAILS = 501;
    /**
     * ObjectMessage only logs the payload for this code.
     */
    private final int DETAILSDOWN = 505;
    @ViewInject(R.id.today_tv)
    private TextView today_tv;
    @ViewInject(R.id.threemonth_tv)
    private TextView threemonth_tv;
    @ViewInject(R.id.sixmonth_tv)
    private TextView sixmonth_tv;
    @ViewInject(R.id.sixmonth_img)
    private ImageView sixmonth_img;
    @ViewInject(R.id.today_img)
    private ImageView today_img;
    @ViewInject(R.id.threemonth_img)
    private ImageView threemonth_img;
    @ViewInject(R.id.desc_tv)
    private TextView desc_tv;
    /**
     * Sort mode, either "desc" or "asc", toggled by the desc button. Only the first page of a
     * reply is sorted by it, and only "desc" fills the three top cards.
     */
    private String desc = "desc";
    @ViewInject(R.id.data_null)
    private TextView data_null;
    @ViewInject(R.id.first)
    private LinearLayout first;
    @ViewInject(R.id.second)
    private LinearLayout second;
    @ViewInject(R.id.third)
    private LinearLayout third;
    @ViewInject(R.id.first_name)
    private TextView first_name;
    @ViewInject(R.id.second_name)
    private TextView second_name;
    @ViewInject(R.id.third_name)
    private TextView third_name;
    @ViewInject(R.id.first_add)
    private TextView first_add;
    @ViewInject(R.id.second_add)
    private TextView second_add;
    @ViewInject(R.id.third_add)
    private TextView third_add;
    @ViewInject(R.id.first_price)
    private TextView first_price;
    @ViewInject(R.id.second_price)
    private TextView second_price;
    @ViewInject(R.id.third_price)
    private TextView third_price;
    //传地址到详情信息
    private String first_placename,first_placeid,second_placename,second_placeid,third_placename,third_placeid;
    /**
     * Start and end of the range, sent to the server and passed on to the detail screen. Both
     * default to today, from 00:00:00 to 23:59:59; the three-month and six-month tabs replace them
     * with dates that have no time part.
     */
    private String sData = Util.getCurrentTime("yyyy-MM-dd") + " 00:00:00";
    private String eData = Util.getCurrentTime("yyyy-MM-dd") + " 23:59:59";
    /**
     * Value sent as refresh_type by init and bindData: "false" for the first load, "true" for a
     * refresh and "down" for loading more. The tab and sort handlers send "true" directly and
     * leave this field unchanged.
     */
    private String type;
    /**
     * Rows of the latest reply. On page 1 in descending mode it loses the three card entries
     * before it reaches the adapter.
     */
    private ArrayList<ProMachineBean> list;
    private ArrayList<ProMachineBean> list2;
    private String machineId;

    @Override
    protected void init() {
        // The first request asks for today's range at page 1 with refresh_type "false".
        type = "false";
        PostBusinessdetails(type, sData, eData);
        proMachineAdapter = new ProMachineAdapter(mContext);
        listView.setAdapter(proMachineAdapter);
        listView.setOnLoadListener(this);
        listView.setOnRefreshListener(this);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and size+1 are ignored, and every other position is shifted down by
                // one to index the adapter's list. With 7 rows, position 1 opens row 0 and
                // position 7 opens row 6.
                if (position == 0 || proMachineAdapter.getList().size() + 1 == position) {

                } else {
                    // Every figure of the tapped row is passed on; goDetails adds the current
                    // sData and eData itself.
                    goDetails(proMachineAdapter.getList().get(position - 1).getPlaceName(),
                            proMachineAdapter.getList().get(position - 1).getPlaceID(),
                            proMachineAdapter.getList().get(position - 1).getWzf_s(),
                            proMachineAdapter.getList().get(position - 1).getZfb_s(),
                            proMachineAdapter.getList().get(position - 1).getAdvertCoinQty(),
                            proMachineAdapter.getList().get(position - 1).getXj_s(),
                            proMachineAdapter.getList().get(position - 1).getMachineNumber(),
                            proMachineAdapter.getList().get(position - 1).getMachineName(),
                            proMachineAdapter.getList().get(position - 1).getMachineClassName(),
                            proMachineAdapter.getList().get(position - 1).getTb_s(),
                            proMachineAdapter.getList().get(position - 1).getMachineID()
                            );
                }
            }
        });
    }

    /**
     * Packs a machine's figures and the current range into a Bundle and starts
     * NewPayProfitDetailActivity with it. Every value travels as a String: doubles go through
     * String.valueOf, so 12.5 becomes "12.5" and 3 becomes "3.0", and the receiver has to parse
     * them back. The range is read from the fields sData and eData, not from the arguments.
     */
    private void goDetails(String placeName,String placeid, double wz, double zfb, double ad, double off, String number, String machineName, String classname, double tb,String machineId) {
        Bundle bundle = new Bundle();
        bundle.putString("sDate", sData);
        bundle.putString("eDate", eData);
        bundle.putString("placeName", placeName);
        bundle.putString("placeID", placeid);
        bundle.putString("wx", String.valueOf(wz));
        bundle.putString("zfb", String.valueOf(zfb));
        bundle.putString("ad", String.valueOf(ad));
        bundle.putString("off", String.valueOf(off));
        bundle.putString("number", number);
        bundle.putString("name", machineName);
        bundle.putString("classname", classname);
        bundle.putString("tb", String.valueOf(tb));
        bundle.putString("machineId", machineId);
        Util.goActivity(mContext, NewPayProfitDetailActivity.class, bundle, false);
    }

    /**
     * Handles replies keyed by msg.what, with msg.obj holding the response text. Text that is not
     * valid JSON, or a reply without a "Data" key, throws JSONException. The handler then shows an
     * empty list view with result size 0 and returns before notifyDataSetChanged.
     */
    @Override
    protected void ObjectMessage(Message msg) {
        Gson gson = new Gson();
        switch (msg.what) {
            case DETAILS:
                LogUtils.d("-----" + msg.obj);
                JSONObject json;
                try {
                    json = new JSONObject((String) msg.obj);
                    // list and list2 are parsed separately from the same "Data" payload of page 1
                    // (later pages leave list2 alone). In descending mode list loses its first
                    // three entries to the cards, while list2 is sorted the same way and keeps
                    // them, so the card clicks can read list2 indexes 0 to 2.
                    list = gson.fromJson(json.getString("Data"), new TypeToken<ArrayList<ProMachineBean>>() {
                    }.getType());
                    // Only page 1 refreshes list2, so after loading more pages the cards still
                    // point at the first page's top entries.
                    if (pageIndex == 1) {
                        list2 = gson.fromJson(json.getString("Data"), new TypeToken<ArrayList<ProMachineBean>>() {
                        }.getType());
                    }
                    // Later pages are appended as they arrive, unsorted, and the cards are left as
                    // they are.
                    if (pageIndex > 1) {
                        proMachineAdapter.addList(list);
                        listView.onLoadComplete();
                    } else {
                        // An empty first page hides the cards and the list and shows the data_null
                        // view instead.
                        if (list.size() == 0) {
                            third.setVisibility(View.GONE);
                            second.setVisibility(View.GONE);
                            first.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                            data_null.setVisibility(View.VISIBLE);
                            listView.setResultSize(list.size());
                        } else {
                            if (desc.equals("desc")) {
                                third.setVisibility(View.VISIBLE);
                                second.setVisibility(View.VISIBLE);
                                first.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.VISIBLE);
                                data_null.setVisibility(View.GONE);

                                // Orders by getTotal from highest to lowest, so totals 5, 9 and 2
                                // end up as 9, 5, 2. Equal totals compare as 0, and
                                // Collections.sort is stable, so they keep the server's order.
                                Comparator comp = new Comparator() {
                                    @Override
                                    public int compare(Object o1, Object o2) {
                                        ProMachineBean p1 = (ProMachineBean) o1;
                                        ProMachineBean p2 = (ProMachineBean) o2;

                                        if (p1.getTotal() > p2.getTotal()) {
                                            return -1;
                                        } else if (p1.getTotal() == p2.getTotal()) {
                                            return 0;
                                        } else if (p1.getTotal() < p2.getTotal()) {
                                            return 1;
                                        }
                                        return 0;
                                    }
                                };
                                Collections.sort(list, comp);
                                Collections.sort(list2, comp);

                                LogUtils.d("" + list.size());
                                // With three or more entries, the top three are copied to the
                                // cards and then removed from list. For example, 10 rows leave 7
                                // in the list view.
                                if (list.size() >= 3) {
                                    first_name.setText(list.get(0).getMachineName());
                                    first_add.setText(list.get(0).getPlaceName());
                                    double total = list.get(0).getTotal();
                                    first_price.setText(Util.getDecimalPoint2(total));

                                    second_name.setText(list.get(1).getMachineName());
                                    second_add.setText(list.get(1).getPlaceName());
                                    double total2 = list.get(1).getTotal();
                                    second_price.setText(Util.getDecimalPoint2(total2));

                                    third_name.setText(list.get(2).getMachineName());
                                    third_add.setText(list.get(2).getPlaceName());
                                    double total3 = list.get(2).getTotal();
                                    third_price.setText(Util.getDecimalPoint2(total3));

                                    first_placename = list.get(0).getPlaceName();
                                    first_placeid = list.get(0).getPlaceID();
                                    second_placename = list.get(1).getPlaceName();
                                    second_placeid = list.get(1).getPlaceID();
                                    third_placename = list.get(2).getPlaceName();
                                    third_placeid = list.get(2).getPlaceID();

                                    list.remove(0);
                                    list.remove(0);
                                    list.remove(0);


                                } else if (list.size() < 3 && list.size() > 1) {
                                    first_name.setText(list.get(0).getMachineName());
                                    first_add.setText(list.get(0).getPlaceName());
                                    double total = list.get(0).getTotal();
                                    first_price.setText(Util.getDecimalPoint2(total));

                                    second_name.setText(list.get(1).getMachineName());
                                    second_add.setText(list.get(1).getPlaceName());
                                    double total2 = list.get(1).getTotal();
                                    second_price.setText(Util.getDecimalPoint2(total2));

                                    third.setVisibility(View.INVISIBLE);
                                    listView.setVisibility(View.GONE);

                                } else if (list.size() < 2 && list.size() > 0) {
                                    first_name.setText(list.get(0).getMachineName());
                                    first_add.setText(list.get(0).getPlaceName());
                                    double total = list.get(0).getTotal();
                                    first_price.setText(Util.getDecimalPoint2(total));

                                    third.setVisibility(View.INVISIBLE);
                                    second.setVisibility(View.INVISIBLE);
                                    listView.setVisibility(View.INVISIBLE);
                                }

                            } else if (desc.equals("asc")) {
                                third.setVisibility(View.GONE);
                                second.setVisibility(View.GONE);
                                first.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                data_null.setVisibility(View.GONE);

                                Comparator comp = new Comparator() {
                                    @Override
                                    public int compare(Object o1, Object o2) {
                                        ProMachineBean p1 = (ProMachineBean) o1;
                                        ProMachineBean p2 = (ProMachineBean) o2;

                                        if (p1.getTotal() < p2.getTotal()) {
                                            return -1;
                                        } else if (p1.getTotal() == p2.getTotal()) {
                                            return 0;
                                        } else if (p1.getTotal() > p2.getTotal()) {
                                            return 1;
                                        }
                                        return 0;
                                    }
                                };
                                Collections.sort(list, comp);
                            }
                            // Page 1 replaces the adapter's contents rather than appending to
                            // them.
                            proMachineAdapter.setList(list);
                            listView.onRefreshComplete();
                        }
                    }
                    // The count the server returned for this page, before any card entries were
                    // removed from list, so a full page still offers the next one.
                    listView.setResultSize(pageIndex > 1 ? list.size() : list2.size());
                    // Runs after both the append path and the replace path, so the list redraws in
                    // either case.
                    proMachineAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    third.setVisibility(View.GONE);
                    second.setVisibility(View.GONE);
                    first.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    data_null.setVisibility(View.GONE);
                    listView.setResultSize(0);
                    e.printStackTrace();
                    return;
                }

                break;
            case DETAILSDOWN:
                LogUtils.d("-----" + msg.obj);
                break;

        }
    }

    /**
     * The xUtils Event annotation binds this method as the click listener for the three range
     * tabs, the sort toggle and the three cards. Every tab click and sort click resets pageIndex
     * to 1 and sends refresh_type "true", so the reply replaces the list.
     */
    @Event(value = {R.id.today, R.id.threemonth, R.id.sixmonth, R.id.desc, R.id.first, R.id.second, R.id.third}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case 999:
                listView.setResultSize(0);
                break;
            // Each tab shows its own marker image and highlight color and greys the other two
            // before it sets the range.
            case R.id.today:
                LogUtils.d("-----------");
                today_img.setVisibility(View.VISIBLE);
                threemonth_img.setVisibility(View.GONE);
                sixmonth_img.setVisibility(View.GONE);

                today_tv.setTextColor(getResources().getColor(R.color.color_f05c28));
                threemonth_tv.setTextColor(getResources().getColor(R.color.color_585858));
                sixmonth_tv.setTextColor(getResources().getColor(R.color.color_585858));

                // Today's range is rebuilt from the current date at click time, so a fragment left
                // open past midnight queries the new day.
                sData = Util.getCurrentTime("yyyy-MM-dd") + " 00:00:00";
                eData = Util.getCurrentTime("yyyy-MM-dd") + " 23:59:59";
                pageIndex = 1;
                PostBusinessdetails("true", sData, eData);

                break;
            case R.id.threemonth:
                today_img.setVisibility(View.GONE);
                threemonth_img.setVisibility(View.VISIBLE);
                sixmonth_img.setVisibility(View.GONE);

                today_tv.setTextColor(getResources().getColor(R.color.color_585858));
                threemonth_tv.setTextColor(getResources().getColor(R.color.color_f05c28));
                sixmonth_tv.setTextColor(getResources().getColor(R.color.color_585858));

                // The start is Util.getDateStrMonth applied to today with -3, and the end is
                // today's date without a time part.
                sData = Util.getDateStrMonth(Util.getCurrentTime("yyyy-MM-dd"), -3);
                eData = Util.getCurrentTime("yyyy-MM-dd");
                pageIndex = 1;
                PostBusinessdetails("true", sData, eData);

                break;
            case R.id.sixmonth:
                today_img.setVisibility(View.GONE);
                threemonth_img.setVisibility(View.GONE);
                sixmonth_img.setVisibility(View.VISIBLE);

                today_tv.setTextColor(getResources().getColor(R.color.color_585858));
                threemonth_tv.setTextColor(getResources().getColor(R.color.color_585858));
                sixmonth_tv.setTextColor(getResources().getColor(R.color.color_f05c28));

                // Same as the three-month tab, but with -6.
                sData = Util.getDateStrMonth(Util.getCurrentTime("yyyy-MM-dd"), -6);
                eData = Util.getCurrentTime("yyyy-MM-dd");
                pageIndex = 1;
                PostBusinessdetails("true", sData, eData);

                break;
            // Flips desc between "desc" and "asc" and swaps the arrow drawable and text color to
            // match, then reloads page 1 so the new order applies.
            case R.id.desc:
                if (desc.equals("desc")) {
                    desc = "asc";
                    Drawable drawable = getResources().getDrawable(R.drawable.di);
                    desc_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    desc_tv.setTextColor(getResources().getColor(R.color.color_585858));

                } else if (desc.equals("asc")) {
                    desc = "desc";
                    Drawable drawable = getResources().getDrawable(R.drawable.gao);
                    desc_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    desc_tv.setTextColor(getResources().getColor(R.color.color_f05c28));
                }

                pageIndex = 1;
                PostBusinessdetails("true", sData, eData);


                break;
            // The first card maps to list2 index 0, the second to index 1 and the third to index
            // 2, in the sorted page-1 order shown on the cards.
            case R.id.first:
                //点击进入详情页
                goDetails(list2.get(0).getPlaceName(), list2.get(0).getPlaceID(),list2.get(0).getWzf_s(),
                        list2.get(0).getZfb_s(), list2.get(0).getAdvertCoinQty(), list2.get(0).getXj_s(),
                        list2.get(0).getMachineNumber(), list2.get(0).getMachineName(), list2.get(0).getMachineClassName(),
                        list2.get(0).getTb_s(),list2.get(0).getMachineID());

                break;
            case R.id.second:
                //点击进入详情页
                goDetails(list2.get(1).getPlaceName(), list2.get(1).getPlaceID(), list2.get(1).getWzf_s(),
                        list2.get(1).getZfb_s(), list2.get(1).getAdvertCoinQty(), list2.get(1).getXj_s(),
                        list2.get(1).getMachineNumber(), list2.get(1).getMachineName(), list2.get(1).getMachineClassName(),
                        list2.get(1).getTb_s(),list2.get(1).getMachineID());

                break;
            case R.id.third:
                //点击进入详情页
                goDetails(list2.get(2).getPlaceName(), list2.get(2).getPlaceID(), list2.get(2).getWzf_s(),
                        list2.get(2).getZfb_s(), list2.get(2).getAdvertCoinQty(), list2.get(2).getXj_s(),
                        list2.get(2).getMachineNumber(), list2.get(2).getMachineName(), list2.get(2).getMachineClassName(),
                        list2.get(2).getTb_s(),list2.get(2).getMachineID());

                break;
        }
    }

    /**
     * 详情明细
     */
    private void PostBusinessdetails(String type, String sData, String eData) {
        // Builds the form for one page of per-machine results: app and user credentials from
        // ActionURL and UserInfo, a timestamp, the range and refresh_type from the arguments, and
        // Page and Rows from pageIndex and ActionURL.PAGE_COUNT. The parameters shadow the fields
        // sData and eData, and every caller passes those fields.
        HashMap<String, String> map = new HashMap<>();

        // The endpoint path travels inside the map under "url", while the post itself goes to
        // ActionURL.NEWAPPURL.
        map.put("url", ActionURL.URL + "PostBusinessbydevice.do");
        map.put("AppNumber", ActionURL.AppNumber);
        map.put("AppPassword", ActionURL.AppPassword);
        map.put("UserNumber", UserInfo.getInstance().getUserNumber());
        map.put("UserPassword", UserInfo.getInstance().getUserPassword());
        map.put("version_type", "simple");
        map.put("TimeStamp", CalendarUtil.getTime());
        map.put("refresh_type", type);
        map.put("EndDate", eData);
        map.put("StartDate", sData);
        // When the stored API_URL preference is empty, a fixed host is sent as ServerUrl instead.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getString(getActivity(), "API_URL", ""))) {
            map.put("ServerUrl", "www.server.example");
        } else {
            map.put("ServerUrl", SharedPreferencesUtil.getString(getActivity(), "API_URL", ""));
        }
        map.put("GroupType", "1");
        // pageIndex is read at send time, so every caller sets it before calling this method.
        map.put("Page",String.valueOf(pageIndex));
        map.put("Rows",String.valueOf(ActionURL.PAGE_COUNT));

        // The request is tagged with DETAILS, the code ObjectMessage switches on to parse the
        // reply.
        NewHttpPost(ActionURL.NEWAPPURL, map, DETAILS);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh uses load type 0, which restarts at page 1.
        bindData(0);
    }

    @Override
    public void onLoad() {
        // Load-more uses load type 1, which asks for the next page.
        bindData(1);
    }

    /**
     * Maps the load type to pageIndex and refresh_type, then sends the request. Type 0 sets page 1
     * and "true"; type 1 adds one to the page and sets "down", so a load-more after page 1 asks
     * for page 2. Any other value changes neither and re-sends the current page.
     */
    private void bindData(final int loadType) {
        switch (loadType) {
            case 0:
                pageIndex = 1;
                type = "true";
                break;
            case 1:
                pageIndex++;
                type = "down";
                break;
        }
        PostBusinessdetails(type, sData, eData);
    }
}
