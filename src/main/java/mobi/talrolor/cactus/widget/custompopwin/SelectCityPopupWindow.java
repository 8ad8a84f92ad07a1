/*
 * Shows a popup that first lists provinces fetched from the server. After a province is tapped,
 * the same ListView lists that province's cities. The selectedProvince field decides what a row
 * tap means: null means provinces are showing, otherwise cities are showing and the tap ends the
 * choice. The chosen pair goes into the tapped row view's tag, which is handed to the caller's
 * listener before the popup closes.
 */
package mobi.talrolor.cactus.widget.custompopwin;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.app.Api;
import mobi.talrolor.cactus.entitys.CityListReturn;
import mobi.broil.library.http.NetCenter;
import mobi.broil.library.http.callback.VolleyListener;
import mobi.broil.library.utils.Toaster;

/**
 * 选择省份、城市：选中城市后以 tag 为“省份-城市”的 View 回调监听
 */
public class SelectCityPopupWindow extends PopupWindow {

    private Context context;
    private View.OnClickListener listener;
    private TextView titleText;
    private ListView listView;
    private List<CityListReturn.Province> provinces;
    private CityListReturn.Province selectedProvince;

    public SelectCityPopupWindow(Context context, View.OnClickListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.popwin_select_city, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        this.listener = listener;
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
        titleText = (TextView) getContentView().findViewById(R.id.popwin_city_title);
        listView = (ListView) getContentView().findViewById(R.id.popwin_city_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Before the province list arrives the adapter is empty, so no tap reaches here.
                // position indexes whichever list is showing: provinces, or the selected
                // province's cities.
                if (selectedProvince == null) {
                    showCities(provinces.get(position));
                } else {
                    // The tag is the province name, a hyphen, then the city name. Province A and
                    // city B give "A-B".
                    view.setTag(selectedProvince.getProvince_name() + "-"
                            + selectedProvince.getCitys().get(position).getCity_name());
                    // The listener receives the list row view rather than a view of its own, so it
                    // has to read the tag, not the view id.
                    SelectCityPopupWindow.this.listener.onClick(view);
                    dismiss();
                }
            }
        });
        // The request starts as soon as the popup is built, so the list may still be empty when it
        // is first shown.
        loadProvinces();
    }

    private void loadProvinces() {
        NetCenter.sendVolleyRequest(Api.Common.GET_CITYS, new VolleyListener(CityListReturn.class,
                new VolleyListener.VolleyJsonCallBack() {
                    @Override
                    public void onResponse(Object object) {
                        provinces = ((CityListReturn) object).getData();
                        List<String> names = new ArrayList<>();
                        for (CityListReturn.Province province : provinces)
                            names.add(province.getProvince_name());
                        showList(names);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // On failure only a toast appears, and the list stays empty.
                        Toaster.showToast(context, errorMsg);
                    }
                }));
    }

    private void showCities(CityListReturn.Province province) {
        // Once set, this is never cleared, so the popup keeps showing cities for the rest of its
        // life.
        selectedProvince = province;
        titleText.setText(province.getProvince_name());
        List<String> names = new ArrayList<>();
        for (CityListReturn.City city : province.getCitys())
            names.add(city.getCity_name());
        showList(names);
    }

    private void showList(List<String> names) {
        // A new adapter replaces the previous list each time.
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.widget_list_item, names));
    }
}
