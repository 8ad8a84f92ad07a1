/*
 * Tests for the project detail screens of all three types, for publishing new projects with photo
 * and audio attachments, and for editing a project opened from the published list. The person
 * helpers are reused through the static import. rows flattens the visible form rows into one
 * comma-terminated string in layout order, so a single assertion covers every field shown.
 */
package mobi.talrolor.cactus.fragment.project;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import mobi.broil.library.utils.PreUtils;
import mobi.talrolor.cactus.AppTestBase;
import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.entitys.ProjectListReturn;
import mobi.talrolor.cactus.fragment.person.PersonProjectListActivity;
import mobi.talrolor.cactus.fragment.project.detail.*;
import mobi.talrolor.cactus.fragment.project.publish.*;
import mobi.talrolor.cactus.widget.TextAndEditView;

import static mobi.talrolor.cactus.fragment.person.PersonJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ProjectJobsTest extends AppTestBase {

    /**
     * Hidden subtrees contribute nothing, and a TextAndEditView adds its content followed by a
     * comma without its children being walked. For example, two visible rows holding "A" and "B"
     * give "A,B,".
     */
    private static String rows(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextAndEditView) return ((TextAndEditView) v).getContent() + ",";
        String s = "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += rows(((ViewGroup) v).getChildAt(i));
        return s;
    }

    private static String rows(Activity a) {
        return rows(a.getWindow().getDecorView());
    }

    /**
     * Builds the project extra from a minimal JSON object; Gson's lenient parsing accepts the
     * unquoted keys and single quotes.
     */
    private static <T extends Activity> T detail(Class<T> cls, String id, int type) throws Exception {
        ProjectListReturn.Project p = new Gson().fromJson("{require_id:'" + id + "',require_type:" + type + "}", ProjectListReturn.Project.class);
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as on a phone
        T a = start(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra(ProjectDetailBaseActivity.EXTRA_PROJECT, p));
        waitFor(() -> text(a, R.id.project_name).length() > 0);
        // The scrolling parent of the root view must be at offset 0.
        assertEquals(0, ((View) a.findViewById(R.id.project_main_root_view).getParent()).getScrollY()); // opens at its top
        return a;
    }

    private static int count(Activity a, int layout) {
        return ((ViewGroup) a.findViewById(layout)).getChildCount();
    }

    /**
     * Each detail type shows its own set of rows. Realty project 2 also has two pictures and one
     * audio clip, and stock project 8's first field is masked. Following the infrastructure
     * project adds it to the user's followed list.
     */
    @Test
    public void detailsShowEveryRowAndFollow() throws Exception {
        loginAs("13900000000", "123456");
        api("requirement/publish/stock?access_token=token_2&require_title=unset");
        Activity a = detail(ProjectRealtyDetailActivity.class, "2", 1);
        assertEquals("上海市-上海市,自有项目,广州城南置业有限公司,主体施工,已取得四证,项目建设,5000万元,股权融资,销售回款,李总,", rows(a));
        assertEquals(2, count(a, R.id.attach_picture_layout));
        assertEquals(1, count(a, R.id.attach_audio_layout));
        assertTrue(rows(detail(ProjectRealtyDetailActivity.class, "1", 1)).contains("债权融资,12%年,24月,抵押,8000万元,广州南粤担保有限公司,销售回款"));
        assertEquals("自有项目,600000,深圳前海科技股份有限公司,前海证券,3000万元,1200万股,原股质押,2000万元,五成,补充流动资金,150万元,12个月,150%,130%,2个工作日,1个工作日,2016-07-01,王经理,", rows(detail(ProjectStockDetailActivity.class, "5", 3)));
        // The masked first field is checked only by its prefix.
        assertTrue(rows(detail(ProjectStockDetailActivity.class, "8", 3)).startsWith("******,"));
        a = detail(ProjectInfrasDetailActivity.class, "3", 2);
        assertEquals("四川省-成都市,一手项目,9%年,36月,质押,20000万元,成都城投集团,是,是,李总,", rows(a));
        // The follow is confirmed through the API, not just through the toast.
        tap(a, "关注");
        waitFor(() -> "关注成功".equals(toast()));
        assertTrue(api("user/requirement/list?type=2&access_token=token_2").contains("成都地铁配套道路建设"));
    }

    /**
     * Fills every empty TextAndEditView in the tree. An editable field gets "8". A non-focusable
     * one opens a picker dialog, and its first entry is chosen.
     */
    private static void fill(View v) {
        if (v instanceof TextAndEditView && ((TextAndEditView) v).getContent().isEmpty()) {
            EditText edit = (EditText) v.findViewById(R.id.widget_item_value);
            if (edit.isFocusable()) edit.setText("8");
            else {
                tap(edit);
                ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
                idle();
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) fill(((ViewGroup) v).getChildAt(i));
    }

    /**
     * Taps the location row, waits for the province list of five rows, picks the third, waits for
     * the three city rows, and picks the first city.
     */
    private static void city(Activity a, int row) throws Exception {
        tap(a, row);
        ListView cities = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popwin_city_list);
        waitFor(() -> cities.getChildCount() == 5);
        cities.performItemClick(cities.getChildAt(2), 2, 2);
        waitFor(() -> cities.getChildCount() == 3);
        cities.performItemClick(cities.getChildAt(0), 0, 0);
    }

    @Test
    public void publishNewRealtyWithAttachments() throws Exception {
        loginAs("13900000000", "123456");
        ProjectPublishRealtyActivity a = start(ProjectPublishRealtyActivity.class);
        // A new publish screen opens with a declaration dialog that has to be accepted first.
        tap(dialog(a, "declare_dialog").findViewById(R.id.dialog_declare_ok));
        city(a, R.id.project_realty_location);
        ((EditText) a.findViewById(R.id.project_name)).setText("新项目");
        // Filling the form leaves the picked location and the picker choices in place, as the
        // assertion on the first rows shows.
        fill(a.getWindow().getDecorView());
        assertTrue(rows(a).startsWith("广东省-广州市,自有项目,8,"));
        // Clearing one required field blocks submission with a toast, and nothing is sent.
        EditText rate = (EditText) a.findViewById(R.id.project_realty_maxRate).findViewById(R.id.widget_item_value);
        rate.setText("");
        tap(a, "提交");
        assertEquals("请将项目信息填写完整", toast());
        assertNull(server.lastParams("requirement/publish/house"));
        rate.setText("10");

        // One picture comes from the camera and one from the gallery, so two pictures are
        // attached.
        photo(a, R.id.attach_add_picture, "take_photo");
        photo(a, R.id.attach_add_picture, "gallery");
        assertEquals(2, count(a, R.id.attach_picture_layout));
        // The record button toggles its label while recording. Stopping it adds a clip named
        // "语音1".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap(a, R.id.attach_record);
        assertEquals("停止录音", text(a, R.id.attach_record));
        tap(a, R.id.attach_record);
        assertEquals("语音1", ((TextView) ((ViewGroup) a.findViewById(R.id.attach_audio_layout)).getChildAt(0)).getText().toString());
        for (ProjectAttachment clip : ((ProjectAddAttachFragment) a.getSupportFragmentManager().findFragmentByTag("attach_fragment")).getAttachments())
            if (clip.getType() == ProjectAttachment.AttachType.Attach_Audio) java.nio.file.Files.write(java.nio.file.Paths.get(clip.getPath()), new byte[8]); // the microphone's recording

        PreUtils.putStringToDefault(a, "token", ""); // the login ran out: the files go up, the publish is refused
        tap(a, "提交");
        waitFor(() -> "请先登录".equals(toast()));
        PreUtils.putStringToDefault(a, "token", "token_2");
        // With the token restored, the pictures are sent joined by "|" in attachment order, the
        // audio as an .amr file, and the screen finishes with result code 111.
        tap(a, "提交");
        waitFor(() -> "发布成功".equals(toast()));
        Map<String, String> sent = server.lastParams("requirement/publish/house");
        String files = server.baseUrl() + "files/";
        assertTrue(sent.get("dec_pics").matches(files + "\\d+_photo_[^|]*\\.jpg\\|" + files + "\\d+_pick\\.png"));
        assertTrue(sent.get("dec_audios").matches(files + "[^|]*\\.amr"));
        assertEquals("广东省-广州市|1|10", sent.get("project_area") + "|" + sent.get("financing_type") + "|" + sent.get("finance_rate"));
        assertEquals(111, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    /**
     * New infrastructure and stock projects are published with the filled forms. A project opened
     * from the published list opens the publish screen prefilled and without the declaration
     * dialog. Resubmitting it sends project_id 4, and the list then shows that row as under
     * review.
     */
    @Test
    public void publishOtherTypesAndEditReturnedProjects() throws Exception {
        loginAs("13900000000", "123456");
        Activity[] news = {start(ProjectPublishInfrasActivity.class), start(ProjectPublishStockActivity.class)};
        for (int i = 0; i < 2; i++) {
            ((EditText) news[i].findViewById(R.id.project_name)).setText("新项目" + i);
            if (i == 0) city(news[0], R.id.project_infras_location);
            fill(news[i].getWindow().getDecorView());
            tap(news[i], "提交");
            waitFor(news[i]::isFinishing);
            assertEquals("1", server.lastParams("requirement/publish/" + (i == 0 ? "government" : "stock")).get(i == 0 ? "project_first" : "stock_first"));
        }
        // project_type 1 selects the published list.
        PersonProjectListActivity list = start(PersonProjectListActivity.class, new Intent(RuntimeEnvironment.getApplication(), PersonProjectListActivity.class).putExtra("project_type", 1));
        ListView l = (ListView) list.findViewById(R.id.person_lv_projects);
        waitFor(() -> l.getChildCount() > 2);
        l.performItemClick(l.getChildAt(2), 2, 2);
        idle();
        // Peeked so the editor's result can be replayed to the list afterwards.
        Intent request = shadowOf(list).peekNextStartedActivity();
        ProjectPublishInfrasActivity e = follow(list, ProjectPublishInfrasActivity.class);
        waitFor(() -> text(e, R.id.project_name).length() > 0);
        assertEquals("四川省-绵阳市,一手项目,9,36,质押,20000,成都城投集团,是,是,李总,", rows(e));
        // The declaration dialog is shown only for new projects, not when editing.
        assertNull(e.getSupportFragmentManager().findFragmentByTag("declare_dialog"));
        tap(e, "提交");
        waitFor(e::isFinishing);
        assertEquals("4", server.lastParams("requirement/publish/government").get("project_id"));
        // Replaying the editor's result makes the list reload, which updates the third row's
        // status.
        shadowOf(list).receiveResult(request, shadowOf(e).getResultCode(), null);
        waitFor(() -> "审核中".equals(((TextView) l.getChildAt(2).findViewById(R.id.project_tv_status)).getText().toString()));
    }
}
