// Stand-in for SectioningAdapter of org.zakariya.stickyheaders, which no registry serves. Written
// from drawsystem/ScheduleAdapter. A RecyclerView.Adapter whose rows are laid out section by
// section: the section's header (if doesSectionHaveHeader), its items, then its footer (if
// doesSectionHaveFooter). Row positions are worked out from the counts each time, so they follow
// the data as soon as notifyDataSetChanged is called. Headers scroll with the list as plain rows;
// there is no sticky header layout here, so no ghost header row is made and
// onBindGhostHeaderViewHolder is only a hook for subclasses.
package org.zakariya.stickyheaders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {

    private static final int ROW_HEADER = 0;
    private static final int ROW_ITEM = 1;
    private static final int ROW_FOOTER = 2;

    /** The type passed to the create and bind methods; the stand-in has one of each kind. */
    private static final int USER_TYPE = 0;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class GhostHeaderViewHolder extends ViewHolder {
        public GhostHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract int getNumberOfSections();

    public abstract int getNumberOfItemsInSection(int sectionIndex);

    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType);

    /** Called only for sections with a header; a subclass that enables headers overrides it. */
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        return new HeaderViewHolder(new View(parent.getContext()));
    }

    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
    }

    /** Called only for sections with a footer; a subclass that enables footers overrides it. */
    public FooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        return new FooterViewHolder(new View(parent.getContext()));
    }

    public void onBindFooterViewHolder(FooterViewHolder viewHolder, int sectionIndex, int footerType) {
    }

    public void onBindGhostHeaderViewHolder(GhostHeaderViewHolder viewHolder, int sectionIndex) {
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int s = 0; s < getNumberOfSections(); s++) {
            count += getNumberOfItemsInSection(s);
            if (doesSectionHaveHeader(s)) {
                count++;
            }
            if (doesSectionHaveFooter(s)) {
                count++;
            }
        }
        return count;
    }

    /** {row kind, section, item index within the section} of an adapter position. */
    private int[] locate(int position) {
        int rest = position;
        for (int s = 0; s < getNumberOfSections(); s++) {
            if (doesSectionHaveHeader(s)) {
                if (rest == 0) {
                    return new int[]{ROW_HEADER, s, 0};
                }
                rest--;
            }
            int items = getNumberOfItemsInSection(s);
            if (rest < items) {
                return new int[]{ROW_ITEM, s, rest};
            }
            rest -= items;
            if (doesSectionHaveFooter(s)) {
                if (rest == 0) {
                    return new int[]{ROW_FOOTER, s, 0};
                }
                rest--;
            }
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[0];
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ROW_HEADER:
                return onCreateHeaderViewHolder(parent, USER_TYPE);
            case ROW_FOOTER:
                return onCreateFooterViewHolder(parent, USER_TYPE);
            default:
                return onCreateItemViewHolder(parent, USER_TYPE);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int[] row = locate(position);
        switch (row[0]) {
            case ROW_HEADER:
                onBindHeaderViewHolder((HeaderViewHolder) holder, row[1], USER_TYPE);
                break;
            case ROW_FOOTER:
                onBindFooterViewHolder((FooterViewHolder) holder, row[1], USER_TYPE);
                break;
            default:
                onBindItemViewHolder((ItemViewHolder) holder, row[1], row[2], USER_TYPE);
                break;
        }
    }
}
