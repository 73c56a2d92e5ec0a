/*
 * Shows a full-screen calendar that marks the days with recordings on a camera's SD card and opens
 * a list of that day's files when a day is tapped. showDialog stores the camera uid and
 * credentials, and show() then starts a progress dialog, registers this instance for BridgeService
 * playback callbacks and asks NativeCaller for page 0 of the file list. Each callback adds one
 * PlayBackBean to lists, and an end flag posts to mHandler, which either requests the next page or
 * calls showData. showData groups the files by date into childMap and groupList, and puts the days
 * into three per-month lists for the calendar. A tap on a day passes that day's files to
 * CalendarDateDialog and closes this dialog 200 ms later.
 */
package pnv.pnv2.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.LocaleUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import pnv.pnv2.bean.PlayBackBean;
import pnv.pnv2.client.R;
import pnv.pnv2.dialog.CustomProgressDialog;
import pnv.pnv2.service.BridgeService;
import pnv.pnv2.utils.DateUtils;
import pnv.pnv2.utils.LogTools;

import vstc2.nativecaller.NativeCaller;

/**
 * Acts as its own click listener, its own receiver for the SD-card file-list callbacks and its own
 * progress-timeout listener.
 */
public class CalendarDialog extends Dialog implements View.OnClickListener, BridgeService.PlayBackTFInterface, CustomProgressDialog.OnTimeOutListener {

    private static final String TAG = "CalendarDialog";
    private Context mContext;
    //搜索的参数
    private final int PARAMS = 1;
    /**
     * Page size: the count sent with every PPPPGetSDCardRecordFileList request.
     */
    private final int requestNum = 500;
    private TextView dc_month_tv;
    private ImageView dc_cancel_iv, dc_left_arrow_iv, dc_right_arrow_iv;
    private CalendarView dc_calendar;
    private String cPlayUid;
    private String cameraUser,cameraPwd,cameraName;
    private SimpleDateFormat formatCompare;
    //the total of TF names.
    private int fileTFCount = 0;
    //the index of the current page.
    private int currentPageIndex = 0;
    //the total number of pages.
    private int TotalPageSize = 0;
    //the number of all data
    private int size = 0;
    //the number of current data
    private int currentSize = 0;
    //the callback data list
    private List<PlayBackBean> lists;

    /**
     * Keys are the first eight characters of each file path (matched against yyyyMMdd), and values
     * are the files for that key. groupList holds the same keys in the order they first appeared.
     */
    private Map<String, ArrayList<PlayBackBean>> childMap; //子ListView的Hash表
    private ArrayList<String> groupList;
    /**
     * Files for the tapped day, passed on to CalendarDateDialog.
     */
    private ArrayList<PlayBackBean> currentMapValue;
    /**
     * Two-digit day strings from the file paths, split by how many months before the current month
     * the file falls: zero, one or two.
     */
    private ArrayList<String> currentMonthList;
    private ArrayList<String> preMonthList;
    private ArrayList<String> prePreMonthList;
    private String currentMonth;
    private String month;
    /**
     * Current month minus two, the furthest month the left arrow can reach. For current month 5
     * this is 3, so the arrow hides on reaching month 03.
     */
    private int beforeMonth;
    private TextView dc_year_tv;
    private String currentTime;
    private CalendarDateDialog calendarDateDialog;
    private CustomProgressDialog progressDialog;

    /**
     * Handler() binds to the looper of the thread that builds the dialog, so page completion and
     * view updates run there instead of inside the file-list callback.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PARAMS:
                    //no loading animation.
                    stopProgressDialog();
                    // lists keeps every entry from every page and is never cleared, so size is the
                    // running total that LoadMoreData compares with the device's file count.
                    size = lists.size();
                    currentSize += size;
                    LoadMoreData();
                    break;
                default:
                    break;
            }
        }
    };

    public CalendarDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.mContext = context;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LocaleUtils.initLan(context);
        setContentView(R.layout.dialog_calendar);
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.calendardialogAnim);
        // Anchored to the bottom and stretched to full width by the layout params below.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 1.0f;
        setCanceledOnTouchOutside(false);
        initViews();
        initValues();
        initListeners();
    }

    private void initViews() {
        dc_year_tv = (TextView) findViewById(R.id.dc_year_tv);
        dc_month_tv = (TextView) findViewById(R.id.dc_month_tv);
        dc_cancel_iv = (ImageView) findViewById(R.id.dc_cancel_iv);
        dc_left_arrow_iv = (ImageView) findViewById(R.id.dc_left_arrow_iv);
        dc_right_arrow_iv = (ImageView) findViewById(R.id.dc_right_arrow_iv);
        dc_calendar = (CalendarView) findViewById(R.id.dc_calendar);
    }

    private void initValues() {
        lists = new ArrayList<PlayBackBean>();
        groupList = new ArrayList<String>();
        currentMonthList = new ArrayList<String>();
        preMonthList = new ArrayList<String>();
        prePreMonthList = new ArrayList<String>();
        childMap = new HashMap<String, ArrayList<PlayBackBean>>();
        calendarDateDialog = new CalendarDateDialog(mContext);

        // Same pattern as the childMap keys, so a tapped Date can be matched to its group.
        formatCompare = new SimpleDateFormat("yyyyMMdd");
        dc_calendar.setSelectMore(false);
        String date = dc_calendar.getYearAndmonth();
        // The calendar reports its shown month as "year-month", so split[0] is the year and
        // split[1] is the month.
        String[] split = date.split("-");

        dc_year_tv.setText(split[0]);
        if (isZh()) {
            dc_month_tv.setText(split[1] + "月");
        } else {
            dc_month_tv.setText(split[1]);
        }

        currentTime = DateUtils.getDateNow("");
        // Characters 5–7 of currentTime are taken as the two-digit month. A leading zero is
        // dropped, so 07 becomes 7 before it is passed to the calendar and parsed.
        currentMonth = currentTime.substring(5, 7);
        if (currentMonth.startsWith("0")) {
            currentMonth = currentTime.substring(6, 7);
        }
        dc_calendar.setCurrentMonth(currentMonth);
        beforeMonth = Integer.parseInt(currentMonth) - 2;
        // The calendar opens on the current month, and no later month can be reached.
        dc_right_arrow_iv.setVisibility(View.GONE);
    }

    private void initListeners() {
        dc_cancel_iv.setOnClickListener(this);
        dc_left_arrow_iv.setOnClickListener(this);
        dc_right_arrow_iv.setOnClickListener(this);
        dc_calendar.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {
                dealMapValueData(downDate);
            }
        });

        if (progressDialog != null) {
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        stopProgressDialog();
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Formats the tapped date as yyyyMMdd and looks for that key among the childMap entries. If
     * nothing matches, currentMapValue stays null, or stays an earlier empty list, and is passed
     * on as it is.
     */
    private void dealMapValueData(Date downDate) {
        //刷新lv中的数据
        if (currentMapValue != null) {
            if (currentMapValue.size() != 0) {
                currentMapValue = null;
            }
        }

        //groupList和childMap都有值了
        Set<Map.Entry<String, ArrayList<PlayBackBean>>> entrySet = childMap.entrySet();
        for (Iterator iterator = entrySet.iterator(); iterator.hasNext(); ) {
            Map.Entry<String, ArrayList<PlayBackBean>> next = (Map.Entry<String, ArrayList<PlayBackBean>>) iterator.next();
            if (formatCompare.format(downDate).equals(next.getKey())) {
                currentMapValue = next.getValue();
            }
        }

        LogTools.d("currentMapValue",currentMapValue+"");
        // The date dialog is shown at once, and this dialog is cancelled 200 ms later from a
        // separate Handler.
        new Handler(){
            public void handleMessage(Message msg) {
                cancelDialog();
            }
        }.sendEmptyMessageDelayed(0,200);
        LogTools.d("groupList",groupList+"");
        LogTools.d("childMap",childMap+"");
        // Also passes the full childMap and groupList, along with the camera credentials, for use
        // by the date dialog.
        calendarDateDialog.showDialog(downDate,currentMapValue,cameraUser,cameraPwd,cameraName,childMap,groupList);
    }

    /**
     * Cancels only while showing, so a second call, such as the delayed one after a cancel tap,
     * does nothing.
     */
    public void cancelDialog() {
        if (CalendarDialog.this.isShowing()) {
            CalendarDialog.this.cancel();
        }
    }

    /**
     * Entry point: the uid must be set before show() sends the request, because both the request
     * and the callback filter use cPlayUid.
     */
    public void showDialog(String uid,String userName,String userPwd,String cameraName) {
        this.cPlayUid = uid;
        this.cameraUser = userName;
        this.cameraPwd= userPwd;
        this.cameraName= cameraName;
        show();
    }

    @Override
    public void show() {
        super.show();
        startProgressDialog();
        // Registers this instance before sending the request, so the result callbacks reach it.
        BridgeService.setPlayBackTFInterface(this);
        NativeCaller.PPPPGetSDCardRecordFileList(cPlayUid, currentPageIndex, requestNum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dc_cancel_iv:
                cancelDialog();
                break;
            case R.id.dc_left_arrow_iv:
                // clickLeftMonth moves the calendar back a month and returns the new "year-month".
                String dateLastMonth = dc_calendar.clickLeftMonth();
                String[] split = dateLastMonth.split("-");

                dc_year_tv.setText(split[0] + "");
                if (isZh()) {
                    dc_month_tv.setText(split[1] + "月");
                } else {
                    dc_month_tv.setText(split[1]);
                }
                // Leaving the current month (tested with contains) shows the right arrow. Reaching
                // beforeMonth hides the left arrow, which limits paging to two months back.
                if (!currentMonth.contains(split[1])) {
                    dc_right_arrow_iv.setVisibility(View.VISIBLE);
                }
                if (beforeMonth == Integer.parseInt(split[1])) {
                    dc_left_arrow_iv.setVisibility(View.INVISIBLE);
                }
                dc_calendar.setCurrentMonth(split[1]);
                break;
            case R.id.dc_right_arrow_iv:
                String dateForwardMonth = dc_calendar.clickRightMonth();
                String[] split1 = dateForwardMonth.split("-");
                dc_year_tv.setText(split1[0] + "");
                if (isZh()) {
                    dc_month_tv.setText(split1[1] + "月");
                } else {
                    dc_month_tv.setText(split1[1]);
                }
                // Going forward from beforeMonth shows the left arrow again, and reaching the
                // current month hides the right one.
                if (beforeMonth != Integer.parseInt(split1[1])) {
                    dc_left_arrow_iv.setVisibility(View.VISIBLE);
                }
                if (currentMonth.contains(split1[1])) {
                    dc_right_arrow_iv.setVisibility(View.INVISIBLE);
                }
                dc_calendar.setCurrentMonth(split1[1]);
                break;
        }
    }

    @Override
    public void callBackRecordFileSearchResult(String did, String name, int stream, int nFileTFCount, int npages, int nindex, int sFileTF, int endFlag) {
        if (cPlayUid.equals(did)) {
            fileTFCount = nFileTFCount;
            TotalPageSize = npages;
            PlayBackBean bean = new PlayBackBean();
            bean.setDid(did);
            bean.setPath(name);
            bean.setSize(stream);
            lists.add(bean);
            //current page is last page
            if (endFlag == 1) {
                // 1 is PARAMS: this page is complete.
                mHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Example: 1200 files over 3 pages. After page 0, size is 500, which is below 1200, and index
     * 1 is below 3, so page 1 is requested. After page 1, size is 1000, so page 2 is requested.
     * After page 2, size is 1200 and the data is shown.
     */
    public void LoadMoreData() {
        //数据小于总数并且还有下一页
        if (size < fileTFCount && currentPageIndex + 1 < TotalPageSize) {
            currentPageIndex++;
            NativeCaller.PPPPGetSDCardRecordFileList(cPlayUid, currentPageIndex, requestNum);
        } else {
            //show data
            showData(size,lists);
        }
    }

    /**
     * show data
     *
     * @param list
     */
    private void showData(int size,List<PlayBackBean> list) {
        // Goes over every entry received so far. The contains checks below keep the days and
        // groups free of duplicates.
        for (int i = 0; i < size; i++) {
            PlayBackBean playBackBean = list.get(i);
            String path = playBackBean.getPath();
            // The path is read as yyyyMMdd...: the group is characters 0–8, the month 4–6 and the
            // day 6–8.
            String group = path.substring(0, 8);
            month = path.substring(4, 6);
            String day = path.substring(6, 8);
            // The two-digit form, with its zero, so the month strings can be compared with equals.
            currentMonth = currentTime.substring(5, 7);

            if (month.equals(currentMonth)) {
                if (!currentMonthList.contains(day)) {
                    currentMonthList.add(day);
                }
            }
            // The difference wraps across the year. A current month of 01 and a file month of 12
            // gives 1, so that day goes into the previous month's list.
            if ((Integer.parseInt(currentMonth) - Integer.parseInt(month) + 12) % 12 == 1) {
                if (!preMonthList.contains(day))
                    preMonthList.add(day);
            }
            // Example: current month 05 and file month 03 give (5-3+12)%12 = 2, so the day goes
            // into the list for two months back.
            if ((Integer.parseInt(currentMonth) - Integer.parseInt(month) + 12) % 12 == 2) {
                if (!prePreMonthList.contains(day))
                    prePreMonthList.add(day);
            }

            // A new group gets its own list. Otherwise the bean is added to the existing list,
            // unless that list already holds the same bean.
            if (!groupList.contains(group)) {
                groupList.add(group);
                ArrayList<PlayBackBean> list1 = new ArrayList<PlayBackBean>();
                list1.add(playBackBean);
                childMap.put(group, list1);
            } else {
                ArrayList<PlayBackBean> list1 = childMap.get(group);
                if (!list1.contains(playBackBean)) {
                    list1.add(playBackBean);
                }
            }
        }
        LogTools.d("groupList",  "---" + groupList);
        LogTools.d("childMap", "===" + childMap);

        // postInvalidate asks the calendar to redraw with the new day lists.
        dc_calendar.setData(currentMonthList,preMonthList,prePreMonthList,currentMonth);
        dc_calendar.postInvalidate();
    }

    private void startProgressDialog() {
        // Reuses an existing progress dialog, or creates one with this instance as its timeout
        // listener.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(mContext, 0, this);
        }
        progressDialog.show();
    }

    /**
     * Sets the field to null after dismiss, so the next start creates a fresh dialog. Any
     * exception from dismiss is ignored.
     */
    private void stopProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
        }

    }
    private boolean isZh() {
        Locale locale = mContext.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh")) {
            return false;
        } else {
            return false;
        }
    }

    /**
     * Nothing is done when the progress dialog times out.
     */
    @Override
    public void onTimeOut(Dialog dialog) {
    }

}
