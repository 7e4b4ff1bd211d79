/*
 * Search sort orders numbered 1 to 4: quality, ContributionOrder, answer count, favorite count.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.constant;

@SuppressWarnings("unused")
public enum QCSearchSort {

    GoodnessOrder(1),  //良質順
    ContributionOrder(2),
    ResponseOrder(3),  //回答数順
    FavoriteOrder(4); //お気に入り数順


    QCSearchSort(int value) {
    }

}
