/*
 * Contract for news topics and their headlines: the topic list, single articles, a topic's
 * headlines in sorted order, the last check date, refresh calls with a force flag for headlines,
 * and separate listener registration for Headline and Topic changes.
 */
package net.zenrabex.model;

import java.util.Date;
import java.util.List;

import net.zenrabex.framework.model.ModelChangeListener;

public interface TopicRepository {
    List<Topic> getTopics();
    Article getArticle(int articleId);
    List<Headline> getSortedHeadlines(int topicId);
    Date getCheckedAt();

    void refreshTopics();
    void refreshTopicHeadlines(int topicId, boolean force);
    void addHeadlineModelChangedListener(ModelChangeListener<Headline> listener);
    void removeHeadlineModelChangedListener(ModelChangeListener<Headline> listener);
    void addTopicModelChangedListener(ModelChangeListener<Topic> listener);
    void removeTopicModelChangedListener(ModelChangeListener<Topic> listener);
}
