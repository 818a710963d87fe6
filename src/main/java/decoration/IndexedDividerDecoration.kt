package decoration

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsListDividerDecoration

/**
 * The list divider, drawn only under the rows whose view type is one of [indices].
 */
class IndexedDividerDecoration(
    context: Context,
    private val indices: Set<Int>
) : AdPrefsListDividerDecoration(context) {

    override fun hasDivider(parent: RecyclerView, child: View): Boolean =
        parent.getChildViewHolder(child).itemViewType in indices
}
