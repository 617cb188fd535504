package com.lannorix.lib.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lannorix.fm.activity.ClassifyAlbumListActivity;
import com.lannorix.fm.activity.LikeMoreActivity;
import com.lannorix.fm.activity.LiveActivity;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.activity.MoreListActivity;
import com.lannorix.fm.activity.MoreListenerActivity;
import com.lannorix.fm.activity.MorePodcastActivity;
import com.lannorix.fm.activity.PodcastActivity;
import com.lannorix.fm.activity.PodcastHomePageActivity;
import com.lannorix.fm.activity.PodcastNewActivity;
import com.lannorix.fm.activity.TopicAlbumListActivity;
import com.lannorix.fm.activity.TopicListActivity;
import com.lannorix.fm.activity.WebViewActivity;
import com.lannorix.fm.common.util.Logger;
import com.lannorix.fm.module.Play.LivePlayerActivity;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.fm.modules.home.discovery.HenanActivity;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Category;
import com.lannorix.lib.api2.model.Tag;
import com.lannorix.lib.api2.model.Topic;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Deep Link 路由处理
 */
public class DeepLinkRouter {
    private static DeepLinkRouter instance = null;
    private Album album = null;
    private Track track = null;

    /**
     * Integer content type codes. typeName turns each one into a string key, and any value not
     * listed here maps to an empty string.
     */
    public static final int ALBUM_TYPE = 1;
    public static final int SINGLE_TYPE = 2;
    public static final int CHANNEL_TYPE = 3;
    public static final int WEB_TYPE = 4;
    public static final int PODCAST_TYPE = 5;
    public static final int RADIO_TYPE = 6;
    public static final int RANKLIST_TYPE = 7;
    public static final int ALBUM_LATEST_TYPE = 8;
    public static final int PUBLIC_LISTENING_TYPE = 9;
    public static final int HOT_CHANNEL = 10;
    public static final int TOPICS = 11;
    public static final int LIVE = 18;
    public static final int ATTENTION = 19;
    public static final int LIKEMORE_TYPE = 16;
    public static final int RANKLIST_HOMEPAGE = 17;
    public static final int RANKLIST_HOMEPAGE3 = 20;

    /**
     * Maps a type code to its string key through a plain switch. For example, HOT_CHANNEL (10)
     * gives "hot_channel" and ATTENTION (19) gives "hbcfm-homepage-fm", while an unknown code such
     * as 12 falls to the default and yields "".
     */
    public static String typeName(final int type) {
        String typeName;
        switch (type) {
            case ALBUM_TYPE:
                typeName = "album";
                break;
            case SINGLE_TYPE:
                typeName = "track";
                break;
            case CHANNEL_TYPE:
                typeName = "topic";
                break;
            case WEB_TYPE:
                typeName = "url";
                break;
            case PODCAST_TYPE:
                typeName = "podcast";
                break;
            case RADIO_TYPE:
                typeName = "radio";
                break;
            case RANKLIST_TYPE:
                typeName = "rank";
                break;
            case ALBUM_LATEST_TYPE:
                typeName = "new_add";
                break;
            case PUBLIC_LISTENING_TYPE:
                typeName = "public_listen";
                break;
            case HOT_CHANNEL:
                typeName = "hot_channel";
                break;
            case TOPICS:
                typeName = "topics";
                break;
            case LIKEMORE_TYPE:
                typeName = "like_more";
                break;
            case RANKLIST_HOMEPAGE:
                typeName = "homepageRank";
                break;
            case RANKLIST_HOMEPAGE3:
                typeName = "homepageRank3";
                break;
            case LIVE:
                typeName = "homepageLive";
                break;
            case ATTENTION:
                typeName = "hbcfm-homepage-fm";
                break;
            default:
                typeName = "";
                break;
        }
        return typeName;
    }

    public static String parseForwardTarget(String str) {
        String result = "";
        if (str.startsWith("lannorix://")) {
            str = str.replace("lannorix://", "");
            if (str.startsWith("forward/")) {
                str = str.replace("forward/", "");
                // Splitting "album/42" gives ["album", "42"]. A route with no id, such as "album"
                // or "album/", leaves fewer than two segments, so the result stays empty.
                String[] attris = str.split("/");
                if (attris.length > 0) {
                    String key = attris[0];
                    if ("album".equals(key)) {
                        if (1 < attris.length && !TextUtils.isEmpty(attris[1])) {
                            result = attris[1];
                        }
                    } else if ("content".equals(key)) {
                        if (1 < attris.length && !TextUtils.isEmpty(attris[1])) {
                            result = attris[1];
                        }
                    } else if ("topic".equals(key)) {
                        if (1 < attris.length && !TextUtils.isEmpty(attris[1])) {
                            result = attris[1];
                        }
                    } else if ("podcast".equals(key)) {
                        if (1 < attris.length && !TextUtils.isEmpty(attris[1])) {
                            result = attris[1];
                        }
                    } else if ("hotChannel".equals(key)) {
                        if (1 < attris.length && !TextUtils.isEmpty(attris[1])) {
                            result = attris[1];
                        }
                    }
                }
            }
        } else if (str.startsWith("http://") || str.startsWith("https://")) {
            result = str;
        }
        return result;
    }


    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static DeepLinkRouter getInstance() {
        if (null == instance) {
            synchronized (DeepLinkRouter.class) {
                if (null == instance) {
                    instance = new DeepLinkRouter();
                }
            }
        }
        return instance;
    }

    public final void setAlbum(Album album) {
        this.album = album;
    }

    public final void setTrack(Track track) {
        this.track = track;
    }

    public static void handleDeepLink(final Context context, String forward, String title) {
        if (TextUtils.isEmpty(forward)) {
            return;
        }
        String target;
        if (forward.startsWith("lannorix://")) {
            forward = forward.replace("lannorix://", "");
            if (forward.startsWith("forward/")) {
                target = forward.replace("forward/", "");
                String[] attris = target.split("/");
                if (attris.length > 0) {
                    String type = attris[0];
                    int id = 0;
                    // id stays 0 when the route has no second segment. Branches that build a model
                    // from id check for 0 and then open nothing; "live" passes id unchecked, so it
                    // can start with 0.
                    boolean flag = attris.length > 1 && !TextUtils.isEmpty(attris[1]);
                    if (flag) {
                        id = StringUtil.toInt(attris[1]);
                    }

                    if ("album".equals(type)) {// 专辑列表
                        // A three-segment route of the form album/tag/<tagId>, e.g. album/tag/5,
                        // opens the tag's podcast list with a Tag named after title. Any other
                        // album route is treated as album/<id>.
                        if (3 == attris.length && attris[1].equals("tag")) {
                            int tagId = StringUtil.toInt(attris[2]);
                            Tag tag = new Tag();
                            tag.setId(tagId);
                            tag.setName(title);
                            Intent intent = new Intent(context, PodcastActivity.class);
                            intent.putExtra("podcast_tag", tag);
                            context.startActivity(intent);
                        } else if (id != 0) {
                            Album album = new Album();
                            album.setId(id);
                            album.setTitle(title);
                            AlbumTrackListActivity.startFromList(context, album);
                        }
                    } else if ("content".equals(type)) {// 单曲详情，播放此单曲
                        if (id != 0) {
                            Track track = new Track();
                            track.setId(id);
                            track.setTitle(title);
                            PlayerHelper.playTrack(context, track);
                        }
                    } else if ("topic".equals(type)) {
                        if (id != 0) {
                            Topic topic = new Topic();
                            topic.setId(id);
                            topic.setTitle(title);
                            TopicAlbumListActivity.start(context, topic);
                        }
                    } else if ("podcast".equals(type)) {
                        if (id != 0) {
                            PodcastHomePageActivity.start(context, id);
                        }
                    } else if (!"web".equals(type)) {
                        if ("radio".equals(type)) {
                            // A radio route with a further segment hands the whole path after
                            // forward/, e.g. "radio/3", to the list screen. A bare "radio" opens
                            // the podcast home instead.
                            if (attris.length >= 2) {
                                MorePodcastActivity.start(context, title, target);
                            } else {
                                com.lannorix.fm.modules.podcast.PodcastActivity.start(context);
                            }
                        } else if ("rank".equals(type)) {// 排行榜
                            // Needs at least rank/<a>/<b>, and passes the two segments as they
                            // stand. Any exception from opening the list is swallowed, so a bad
                            // route does nothing.
                            if (attris.length > 2) {
                                try {
                                    com.lannorix.fm.modules.home.ranklist.RankPageAdapter.openRankList(context, title, attris[1], attris[2], 0);
                                } catch (Exception e) {
                                }
                            }
                        } else if ("albumLatestAdd".equals(type)) {// 最近更新
                            PodcastNewActivity.start(context);
                        } else if ("likeMore".equals(type)) {
                            if (attris.length > 1) {
                                LikeMoreActivity.start(context, attris[1]);
                            }
                        } else if ("hbcfm-homepage-fm".equals(type)) {//河南广播
                            HenanActivity.launch(context);
                        } else if ("publicListening".equals(type)) {// 大家在听
                            MoreListenerActivity.start(context);
                        } else if ("hotChannel".equals(type)) {// 热门广播
                            if (id != 0) {
                                Category category = new Category();
                                category.setId(id);
                                category.setTitle(title);
                                ClassifyAlbumListActivity.start(context, category);
                            }
                        } else if ("topics".equals(type)) {// 主题分类
                            TopicListActivity.start(context);
                        } else if ("more".equals(type)) {
                            if (id != 0) {
                                MoreListActivity.start(context, id);
                            }
                        } else if ("live".equals(type)) {
                            LivePlayerActivity.startWithChannel(context, id, title);
                        } else if ("mp3Url".equals(type)) {
                            int indexOfMp3Url = target.indexOf("mp3Url/");
                            if (indexOfMp3Url >= 0 && indexOfMp3Url < (target.length() - 1 + 6)) {
                                String mp3Url = target.substring(indexOfMp3Url + 1 + 6);
                                // Playback needs an album with a track list, so a one-track album
                                // is built around the URL. Both bitrate fields get the same
                                // address, and album type 7 is set on both objects.
                                Track track = new Track();
                                track.setAlbumType(7);
                                track.setTitle(title);
                                track.setTrackUrl32kbits(mp3Url);
                                track.setTrackUrl16kbits(mp3Url);
                                Album album = new Album();
                                List<Track> tracks = new ArrayList<Track>();
                                tracks.add(track);
                                album.setTrackList(tracks);
                                album.setTitle(title);
                                album.setAlbumType(7);
                                PlayerHelper.launchPlayer(context, track, album);
                                Logger.logJoined("mp3Url", mp3Url);
                            }
                        } else if ("homepageLive".equals(type)) {
                            LiveActivity.start(context);
                        } else if ("homepageRank".equals(type)) {// 首页的入口
                            // Both home-page rank routes open the main screen on tab index 2.
                            MainActivity.startWithTab(context, 2);
                        } else if ("homepageRank3".equals(type)) {// 首页入口
                            MainActivity.startWithTab(context, 2);
                        } else if ("categorySecondFM".equals(type)) {
                            if (id != 0) {
                                Category category = new Category();
                                category.setId(id);
                                category.setTitle(title);
                                // The subcategory comes from the fourth segment only when the
                                // route has at least five, e.g. categorySecondFM/12/a/34/b gives
                                // category 12 with subcategory 34. A shorter route or an empty
                                // fourth segment gives subcategory 0.
                                if (5 > attris.length || TextUtils.isEmpty(attris[3])) {
                                    category.setSubcategoryId(0);
                                } else {
                                    category.setSubcategoryId(StringUtil.toInt(attris[3]));
                                }
                                ClassifyAlbumListActivity.start(context, category, true);
                            }
                        }
                    }
                }
            }
        } else if (forward.startsWith("http://") || forward.startsWith("https://")) {// 网页
            WebViewActivity.WebViewParams params = new WebViewActivity.WebViewParams(forward, title);
            params.setNetTitleEnable(true);
            WebViewActivity.start(context, params);
        }
    }
}
