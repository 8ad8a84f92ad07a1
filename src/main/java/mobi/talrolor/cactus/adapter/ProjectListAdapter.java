/*
 * Binds one project per row into four text views, turning the numeric type and status codes into
 * display text. Type labels come from Constants.ProjectType, and status labels from string
 * resources through the adapter's context. Each item must be a ProjectListReturn.Project, or the
 * cast throws.
 */
package mobi.talrolor.cactus.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.app.Constants;
import mobi.talrolor.cactus.entitys.ProjectListReturn;
import mobi.broil.library.base.BaseSimpleAdapter;

/**
 * 项目行：标题、项目类型、状态、发布时间。
 */
public class ProjectListAdapter extends BaseSimpleAdapter {

    public ProjectListAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public int getItemResource() {
        return R.layout.row_project_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ProjectListReturn.Project project = (ProjectListReturn.Project) data.get(position);
        TextView title = (TextView) holder.getView(R.id.project_tv_title);
        TextView type = (TextView) holder.getView(R.id.project_tv_type);
        TextView status = (TextView) holder.getView(R.id.project_tv_status);
        TextView time = (TextView) holder.getView(R.id.project_tv_time);
        title.setText(project.getRequire_title());
        type.setText(getTypeName(project.getRequire_type()));
        status.setText(getStatusName(project.getRequire_status()));
        // The creation time is shown exactly as the server string, without formatting.
        time.setText(project.getCreatetime());
        return convertView;
    }

    /**
     * Codes 1, 2 and 3 map to their constants. Any other code, including 0 or 4, falls back to
     * OTHERS.
     */
    private String getTypeName(int requireType) {
        switch (requireType) {
            case 1:
                return Constants.ProjectType.REALTY;
            case 2:
                return Constants.ProjectType.INFRASTRUCTURE;
            case 3:
                return Constants.ProjectType.STOCK;
            default:
                return Constants.ProjectType.OTHERS;
        }
    }

    /**
     * Only 1, 2 and 5 have labels. Codes 3 and 4, like any other unlisted code, show an empty
     * status rather than a placeholder text.
     */
    private String getStatusName(int requireStatus) {
        switch (requireStatus) {
            case 1:
                return context.getString(R.string.project_status_auditing);
            case 2:
                return context.getString(R.string.project_status_published);
            case 5:
                return context.getString(R.string.project_status_returned);
            default:
                return "";
        }
    }
}
