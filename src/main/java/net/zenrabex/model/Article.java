/*
 * Builds an article from a JSON object: three text fields are read directly, and the
 * "headlineLinks" array is parsed into ArticleLink objects that are grouped by link type in a map.
 * When JSONUtils.isNotEmpty reports that array as empty, the map stays empty. Otherwise all four
 * type keys are put, each with a possibly empty list. getSortedArticleLinks then flattens part of
 * that map into one list.
 */
package net.zenrabex.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenrabex.framework.model.Model;
import net.zenrabex.framework.utils.JSONUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Article extends Model {
	
	private String bodyText;
	private String relatedMovieText;
	private String relatedHeadlineText;

	/**
	 * Keyed by link type and filled only by the constructor; getArticleLinks returns this same
	 * map, so callers share it.
	 */
	private Map<ArticleLinkType, List<ArticleLink>> articleLinks = new HashMap<ArticleLinkType, List<ArticleLink>>();

	public Article(JSONObject json) throws JSONException {
		
		this.bodyText = JSONUtils.getJsonString(json, "bodyText");
		this.relatedMovieText = JSONUtils.getJsonString(json, "relatedMovieText");
		this.relatedHeadlineText = JSONUtils.getJsonString(json, "relatedHeadlineText");

		// When this block is skipped, the map stays empty, and getSortedArticleLinks reads that as
		// having no links.
		if (JSONUtils.isNotEmpty(json, "headlineLinks")) {
			
			JSONArray jsonArray = json.getJSONArray("headlineLinks");
			
			List<ArticleLink> playerLinks = new ArrayList<ArticleLink>();
			List<ArticleLink> headlineLinks = new ArrayList<ArticleLink>();
			List<ArticleLink> imageLinks = new ArrayList<ArticleLink>();
			List<ArticleLink> otherLinks = new ArrayList<ArticleLink>();
			
			for (int i = 0;i < jsonArray.length();i++) {
				
				// An unknown linkType code makes ArticleLinkType.getArticleLinkType throw
				// IllegalArgumentException, which stops the whole article from being built.
				ArticleLink articleLink = new ArticleLink(jsonArray.getJSONObject(i));
				// The chain covers every enum constant, so each link lands in exactly one list.
				// For example, codes P, I, P give PLAYER holding the first and third links and
				// IMAGE holding the second.
				if (articleLink.getLinkType() == ArticleLinkType.PLAYER) {
					playerLinks.add(articleLink);	
				} else if (articleLink.getLinkType() == ArticleLinkType.HEADLINE) {
					headlineLinks.add(articleLink);
				} else if (articleLink.getLinkType() == ArticleLinkType.IMAGE) {
					imageLinks.add(articleLink);
				} else if (articleLink.getLinkType() == ArticleLinkType.OTHER) {
					otherLinks.add(articleLink);
				}
			}
			
			
			// All four keys are put even when a list is empty, which lets getSortedArticleLinks
			// call addAll on each without a null check.
			this.articleLinks.put(ArticleLinkType.PLAYER, playerLinks);
			this.articleLinks.put(ArticleLinkType.HEADLINE, headlineLinks);
			this.articleLinks.put(ArticleLinkType.IMAGE, imageLinks);
			this.articleLinks.put(ArticleLinkType.OTHER, otherLinks);
		}
	}

	public String getBodyText() {
		return bodyText;
	}

	public String getRelatedMovieText() {
		return relatedMovieText;
	}

	public String getRelatedHeadlineText() {
		return relatedHeadlineText;
	}

	public Map<ArticleLinkType, List<ArticleLink>> getArticleLinks() {
		return articleLinks;
	}

	/**
	 * Order is OTHER, then HEADLINE, then PLAYER; IMAGE links are left out. An empty map gives an
	 * empty list; otherwise all three keys must be present, since addAll of a missing list throws.
	 */
	public List<ArticleLink> getSortedArticleLinks() {
		
		List<ArticleLink> articleLinkList = new ArrayList<ArticleLink>();
		if (getArticleLinks().isEmpty()) {
			return articleLinkList;
		}
		articleLinkList.addAll(getArticleLinks().get(ArticleLinkType.OTHER));
		articleLinkList.addAll(getArticleLinks().get(ArticleLinkType.HEADLINE));
		articleLinkList.addAll(getArticleLinks().get(ArticleLinkType.PLAYER));
		return articleLinkList;
	}
}
