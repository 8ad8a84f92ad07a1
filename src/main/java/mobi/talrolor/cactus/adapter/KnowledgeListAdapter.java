/*
 * Binds knowledge entries to rows with a title, a description and a coloured divider. When a
 * search key is given, the first match of that key is painted red in the title and, separately, in
 * the description. The key is fixed at construction, so a new search needs a new adapter.
 */
package mobi.talrolor.cactus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import mobi.talrolor.cactus.R;
import mobi.talrolor.cactus.entitys.KnowledgeListReturn;
import mobi.broil.library.base.BaseSimpleAdapter;
import mobi.broil.library.utils.StringUtil;

public class KnowledgeListAdapter extends BaseSimpleAdapter {

    /**
     * Divider colours cycle through these four resources by row position.
     */
    final int[] colors = {R.color.color_line_blue
            , R.color.color_line_brown
            , R.color.color_line_purple
            , R.color.color_line_red};

    private String highlightKey;

    public KnowledgeListAdapter(Context context, List data,String highlightKey) {
        super(context, data);
        this.highlightKey = highlightKey;
    }

    @Override
    public int getItemResource() {
        return R.layout.row_knowledge_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        KnowledgeListReturn.Knowledge knowledge = (KnowledgeListReturn.Knowledge) data.get(position);
        TextView title = (TextView) holder.getView(R.id.tv_topic);
        TextView content = (TextView) holder.getView(R.id.tv_content);
        View divide_line = holder.getView(R.id.divide_line);
        // Adding 4 before the modulo leaves the result equal to position % 4 for any non-negative
        // position; position 5 gives 9 % 4 = 1, the brown line.
        divide_line.setBackgroundResource(colors[(position+4)%4]);
        // With no key, both texts are set as plain strings.
        if (!StringUtil.isNullOrEmpty(highlightKey)) {
            String strtitle = knowledge.getKnowledge_name();
            if (strtitle.contains(highlightKey)) {
                // Only the first occurrence is coloured, and the match is case-sensitive; for the
                // title "Java basics" and the key "ba", fstart is 5 and fend is 7.
                int fstart = strtitle.indexOf(highlightKey);
                int fend = fstart + highlightKey.length();
                SpannableStringBuilder style = new SpannableStringBuilder(strtitle);
                // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted later at the span's end would take
                // the colour too; as shown, the colour covers exactly fstart to fend.
                style.setSpan(new ForegroundColorSpan(Color.RED), fstart, fend,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                title.setText(style);
            } else {
                title.setText(strtitle);
            }
            // The description goes through the same steps as the title, so either one, both or
            // neither may end up highlighted.
            String strcontent = knowledge.getKnowledge_dec();
            if (strcontent.contains(highlightKey)) {
                int start= strcontent.indexOf(highlightKey);
                int end=start+highlightKey.length();
                SpannableStringBuilder style2 = new SpannableStringBuilder(strcontent);
                style2.setSpan(new ForegroundColorSpan(Color.RED), start, end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                content.setText(style2);
            } else {
                content.setText(strcontent);
            }
        } else {
            title.setText(knowledge.getKnowledge_name());
            content.setText(knowledge.getKnowledge_dec());
        }

        return convertView;
    }


}
