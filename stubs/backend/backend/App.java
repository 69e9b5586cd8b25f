// Stand-in for the app's backend (not the real one): the state and the answers of
// app.celebfeed.example (AppRes.aspx, fileupload.aspx, CelebAppService.asmx, StarAuction) and of
// the quiz hosts. The state starts from seed.json and every request reads or changes it.
package backend;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class App {
    static final String BASE = "http://app.celebfeed.example";
    static final String[] LANGS = {"English", "Hindi", "Gujarati", "Marathi"};
    static final int PAGE = 5;

    final JSONObject seed;
    final long t0 = System.currentTimeMillis();
    final Map<String, JSONObject> celebs = new LinkedHashMap<>();
    final List<JSONObject> posts = new ArrayList<>();               // newest first
    final Map<String, JSONObject> byId = new HashMap<>();           // posts, story pages, birthdays, wishes, questions
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Integer> likes = new HashMap<>();             // likeable id -> seeded count
    final Map<String, Set<String>> likers = new HashMap<>();
    final Map<String, List<JSONObject>> comments = new HashMap<>(); // commentable id -> comments
    final Map<String, Long> times = new HashMap<>();
    final Map<String, Integer> views = new HashMap<>();
    final List<JSONObject> stories, birthdays, wishes = new ArrayList<>(), auctions, askme, questions = new ArrayList<>();
    final List<String[]> bids = new ArrayList<>();                  // {auction, user, amount}
    final Map<String, JSONObject> quizzes = new LinkedHashMap<>();
    int nextId = 20001;

    static final class User {
        String id, name = "", phone = "", gender = "", fbid = "", device = "", pic = "", source = "", partner = "";
        String lang = "English", regid = "", pack = "";
        boolean registered, push = true, bday = true;
        long expiry;
        final Set<String> follows = new LinkedHashSet<>(), cats = new LinkedHashSet<>();
        final Map<String, int[]> quiz = new LinkedHashMap<>();      // quiz id -> {score, correct, incorrect}
    }

    App() {
        try (InputStream in = seedStream()) {
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (JSONObject c : list(seed, "celebs")) celebs.put(c.getString("id"), c);
            for (JSONObject u : list(seed, "users")) {
                User user = user(u.getString("id"));
                user.name = u.getString("name");
                user.registered = true;
                JSONArray f = u.getJSONArray("follows");
                for (int i = 0; i < f.length(); i++) user.follows.add(f.getString(i));
            }
            for (JSONObject p : list(seed, "posts")) {
                posts.add(p);
                item(p.getString("id"), p, p.getString("likes"), ago(p.getString("min")), true);
                views.put(p.getString("id"), Integer.parseInt(p.getString("views")));
            }
            posts.sort((a, b) -> Long.compare(times.get(b.optString("id")), times.get(a.optString("id"))));
            stories = list(seed, "stories");
            for (JSONObject s : stories) {
                times.put(s.getString("id"), ago(s.getString("min")));
                for (JSONObject pg : list(s, "pages")) item(pg.getString("id"), pg.put("story", s.getString("id")), pg.getString("likes"), ago(s.getString("min")), true);
            }
            for (JSONObject c : list(seed, "comments"))
                comments.get(c.getString("feed")).add(comment(users.get(c.getString("user")), c.getString("feed"), c.getString("type"), c.getString("text"), "", ago(c.getString("min"))));
            birthdays = list(seed, "birthdays");
            for (JSONObject b : birthdays) item(b.getString("post"), b, b.getString("likes"), t0, false);
            for (JSONObject w : list(seed, "wishes")) {
                String url = w.getString("type").equals("Text") ? "" : sticker(w.getString("greet")).getString("WishURL");
                wish(users.get(w.getString("user")), w.getString("post"), w.getString("type"), w.getString("text"), url, ago(w.getString("min")), w.getString("likes"));
            }
            auctions = list(seed, "auctions");
            for (JSONObject b : list(seed, "bids")) bids.add(new String[] {b.getString("auction"), b.getString("user"), b.getString("amount")});
            for (JSONObject q : list(seed, "quizzes")) quizzes.put(q.getString("id"), q);
            askme = list(seed, "askme");
            for (JSONObject q : list(seed, "questions")) {
                questions.add(q);
                item(q.getString("id"), q, q.getString("likes"), ago(q.getString("min")), false);
            }
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in: bad seed.json", e);
        }
    }

    private static InputStream seedStream() throws java.io.IOException {
        InputStream in = App.class.getResourceAsStream("/seed.json");
        return in != null ? in : new java.io.FileInputStream("stubs/backend/seed.json");
    }

    private void item(String id, JSONObject o, String likeCount, long time, boolean commentable) {
        byId.put(id, o);
        likes.put(id, Integer.parseInt(likeCount));
        likers.put(id, new LinkedHashSet<>());
        times.put(id, time);
        if (commentable) comments.put(id, new ArrayList<>());
    }

    private long ago(String minutes) {
        return t0 - Long.parseLong(minutes) * 60000L;
    }

    private static String minutes(long time) {
        return String.valueOf(Math.max(0, (System.currentTimeMillis() - time) / 60000L));
    }

    User user(String id) {
        return users.computeIfAbsent(id, k -> {
            User u = new User();
            u.id = k;
            return u;
        });
    }

    void setPack(String userId, String pack) {
        User u = user(userId);
        u.pack = pack == null ? "" : pack;
        u.expiry = System.currentTimeMillis() + (u.pack.contains("6month") ? 182L : 365L) * 86400000L;
    }

    // ---------------------------------------------------------------- dispatch

    Backend.Res handle(Backend.Req r) throws Exception {
        String id = !r.get("userid").isEmpty() || r.get("email").isEmpty() ? r.get("userid") : r.get("email");
        User u = user(id);
        String lang = r.get("lang");
        if (lang.matches("[0-3]")) u.lang = LANGS[Integer.parseInt(lang)];
        else if (!lang.isEmpty()) u.lang = lang;
        String path = r.path.toLowerCase(), task = r.get("task").toUpperCase();
        String reply;
        if (path.equals("/appres.aspx")) reply = appRes(task, r, u);
        else if (path.equals("/fileupload.aspx")) reply = upload(task, r, u);
        else if (path.startsWith("/celebappservice.asmx/")) reply = service(r.path.substring(22), r, u);
        else if (path.equals("/starauction/appres.aspx")) reply = auction(task, r, u);
        else if (path.startsWith("/shop/product/")) return product(r.path.substring(14));
        else return null;
        return Backend.Res.text(reply);
    }

    private String appRes(String task, Backend.Req r, User u) throws Exception {
        switch (task) {
            case "SETREGID":
                u.regid = r.get("isactive").equals("1") ? r.get("regid") : "";
                return "OK";
            case "ISUSERVERIFIED":
                return table(List.of(o("userstatus", u.registered, "Isnotificationactive", u.push ? "1" : "0", "Isbdayactive", u.bday ? "1" : "0")));
            case "PUSHNOTIFICATION":
                u.push = r.get("isactive").equals("1");
                return "OK";
            case "BDAYNOTIFICATION":
                u.bday = r.get("isactive").equals("1");
                return "OK";
            case "LOGSOCIALUSER": case "LOGSOCIALACTIVITY": case "LOGFEEDACTIVITY": case "LOGTEMP": case "LOGNOTIFICATION":
                return "OK";
            case "SEARCHSOCIALFEEDS_FB": {
                String text = r.raw("searchtext", "lang").toLowerCase();
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject p : posts)
                    if (!text.isEmpty() && (p.getString("text").toLowerCase().contains(text) || celeb(p).getString("name").toLowerCase().contains(text))) rows.add(postRow(p, u));
                return table(rows);
            }
            case "NOTIFICATIONLIST": {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject n : list(seed, "notifications")) {
                    JSONObject p = byId.get(n.getString("post")), row = postRow(p, u);
                    rows.add(o("ISSUB", row.get("ISSUB"), "PostId", row.get("PID"), "Feedtype", row.get("CONTENT_TYPE"), "CelebId", row.get("CELEBID"),
                            "Celebrity_Name", row.get("CELEBRITY_NAME"), "ContentLink", row.get("URL"), "DisplayUrl", row.get("DisplayUrl"),
                            "Description", row.get("Text"), "COMMENT", row.get("COMMENT"), "LIKES", row.get("LIKES"), "ISCOMMENTED", row.get("ISCOMMENTED"),
                            "ISLIKE", row.get("ISLIKE"), "Posttime", minutes(ago(n.getString("min")))));
                }
                return table(rows);
            }
            case "FOLLOW": case "UNFOLLOW": {
                String c = r.get("celebid");
                if (!celebs.containsKey(c)) return "NOK:Unknown celebrity";
                if (task.equals("FOLLOW")) u.follows.add(c);
                else u.follows.remove(c);
                return "OK|" + followers(c);
            }
            case "GETCELEBCATEGORY": {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject c : list(seed, "categories"))
                    rows.add(o("CID", c.getString("CID"), "CategoryName", c.getString("CategoryName"), "CATEGORYURL", media("categories", c.getString("CID")), "ISFAVOURITE", u.cats.contains(c.getString("CID"))));
                return table(rows);
            }
            case "FAVOURITE": {
                Set<String> known = new LinkedHashSet<>();
                for (JSONObject c : list(seed, "categories")) known.add(c.getString("CID"));
                u.cats.clear();
                for (String c : r.raw("CATEGORY", "version").replace("|", "").split(",")) if (known.contains(c.trim())) u.cats.add(c.trim());
                return "OK";
            }
            case "GETCELEBLIST": {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject c : celebs.values()) rows.add(o("celebid", c.getString("id"), "celebname", c.getString("name"), "imgurl", media("celebs", c.getString("id"))));
                return table(rows);
            }
            case "GETCELEBS": {
                boolean my = r.get("which").equalsIgnoreCase("MY");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject c : celebs.values())
                    if ((!my || u.follows.contains(c.getString("id"))) && (r.get("CID").matches("0?") || r.get("CID").equals(c.getString("cid"))))
                        rows.add(o("ISSUB", u.follows.contains(c.getString("id")), "CID", c.getString("cid"), "TID", c.getString("id"), "CELEBRITY_NAME", c.getString("name"), "URL", media("celebs", c.getString("id"))));
                return table(rows);
            }
            case "GETGALLERY": {
                String which = r.get("which").toUpperCase();
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject p : posts) {
                    String c = p.getString("celeb");
                    if (!p.getString("type").equals("Text") && (which.equals("ALL") || which.equals("MY") && u.follows.contains(c) || which.equals("CELEB") && c.equals(r.get("celebid"))))
                        rows.add(postRow(p, u));
                }
                return table(rows);
            }
            case "INSERTLIKE": case "INSERTBDAYLIKE": case "INSERTBDAYCELEBLIKE": case "ASKAQUESTIONLIKE": {
                String item = task.equals("INSERTLIKE") ? r.get("FeedID") : task.equals("ASKAQUESTIONLIKE") ? r.get("contentID") : r.get("feedid");
                if (!likes.containsKey(item)) return "NOK:Unknown item";
                likers.get(item).add(u.id);
                return "OK|" + likeCount(item);
            }
            case "FETCHCOMMENTS": {
                List<JSONObject> list = comments.get(r.get("feedid"));
                return list == null ? "NOK:Unknown item" : table(list);
            }
            case "GETBIRTHDAYS": {
                List<JSONObject> daily = new ArrayList<>(), weekly = new ArrayList<>(), monthly = new ArrayList<>();
                for (JSONObject b : birthdays) {
                    int days = Integer.parseInt(b.getString("days"));
                    Date d = new Date(System.currentTimeMillis() + days * 86400000L);
                    JSONObject c = celebs.get(b.getString("celeb"));
                    String post = b.getString("post");
                    JSONObject row = o("Postid", post, "bday", new SimpleDateFormat("d MMM", Locale.US).format(d), "celebrity_name", c.getString("name"),
                            "Celebid", c.getString("id"), "likes", likeCount(post), "islike", likers.get(post).contains(u.id), "details", b.getString("details"),
                            "profile", media("celebs", c.getString("id")), "displayurl", media("birthdays", post), "ISSUB", u.follows.contains(c.getString("id")),
                            "gender", c.getString("gender"), "location", c.getString("location"), "longdate", new SimpleDateFormat("EEEE, d MMMM", Locale.US).format(d));
                    (days == 0 ? daily : days <= 7 ? weekly : monthly).add(row);
                }
                return parts("weekly", weekly, "monthly", monthly, "daily", daily);
            }
            case "GETSTICKERS": {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject s : list(seed, "stickers")) rows.add(sticker(s.getString("ID")));
                return table(rows);
            }
            case "FETCHBDAYCOMMENTS": {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject w : wishes)
                    if (w.getString("FEEDID").equals(r.get("feedid")))
                        rows.add(new JSONObject(w.toString()).put("islike", String.valueOf(likers.get(w.getString("WishID")).contains(u.id))).put("Likes", String.valueOf(likeCount(w.getString("WishID")))));
                return table(rows);
            }
            case "INSERTBDAYWISH": {
                String post = r.get("feedid"), type = r.get("tabtype"), text = r.raw("Comment", "clientID");
                JSONObject b = byId.get(post);
                if (b == null || !birthdays.contains(b)) return "NOK:Unknown birthday";
                String url = "";
                if (type.equalsIgnoreCase("Text")) {
                    if (text.isEmpty()) return "NOK:Empty wish";
                    type = "Text";
                } else {
                    JSONObject s = sticker(r.get("greetid"));
                    if (s == null) return "NOK:Unknown greeting";
                    type = s.getString("WishType");
                    url = s.getString("WishURL");
                }
                JSONObject w = wish(u, post, type, text, url, System.currentTimeMillis(), "0");
                return "OK|" + w.getString("WishID") + "," + w.getString("shareurl");
            }
            case "HELPCHATIMAGE": {
                JSONArray h = seed.getJSONArray("help");
                StringBuilder s = new StringBuilder();
                for (int i = 0; i < h.length(); i++) s.append(i > 0 ? "," : "").append(h.getString(i));
                return table(List.of(o("imagepath", s)));
            }
            case "CHATDETAILS": {
                boolean live = false;
                for (JSONObject a : askme) live |= a.getString("status").equalsIgnoreCase("Featured Stars");
                return table(List.of(o("chat_status", live ? "1" : "0")));
            }
            case "CHECKSPLASH": {
                String have = r.get("imgversion"), now = seed.getString("splash");
                if (newer(now, have))
                    return table(List.of(o("updatereq", "1", "splash", BASE + "/media/splash/" + u.lang + "/" + now + ".png", "Imageverion", now)));
                return table(List.of(o("updatereq", "0", "splash", "", "Imageverion", have)));
            }
            case "CHECKAPPUPDATE": {
                String latest = seed.getString("appversion");
                boolean newer = newer(latest, r.get("version"));
                return table(List.of(o("updatereq", newer ? "1" : "0", "version", latest, "title", newer ? "Update available" : "",
                        "desc", newer ? "Version " + latest + " is out." : "", "bgurl", media("update", latest))));
            }
            default:
                return "NOK:Unknown task " + task;
        }
    }

    private String upload(String task, Backend.Req r, User u) throws Exception {
        boolean post = r.method.equals("POST") && r.body.length > 0;
        switch (task) {
            case "USERLOGIN": {
                if (!u.id.contains("@")) return "NOK:The user id is not an e-mail address";
                boolean existed = u.registered;
                u.registered = true;
                u.name = r.get("username");
                u.phone = r.get("phone");
                u.gender = r.get("gender");
                u.fbid = r.get("facebookid");
                u.device = r.get("deviceid");
                u.partner = r.get("partnerid");
                u.source = r.get("source");
                String file = r.raw("FileName", "partnerid");
                if (post) {
                    String path = "/media/uploads/user" + (nextId++) + ".jpg";
                    Backend.store(path, r.header("content-type").isEmpty() ? "image/jpeg" : r.header("content-type"), r.body);
                    u.pic = BASE + path;
                } else u.pic = file.startsWith("http") ? file : "";
                return existed ? "OK:EXISTS" : "OK:";
            }
            case "TEXTUPLOAD": case "IMAGEUPLOAD": case "AUDIOUPLOAD": case "VIDEOUPLOAD": {
                String feed = r.get("FeedId");
                List<JSONObject> list = comments.get(feed);
                if (list == null) return "NOK:Unknown item";
                String type = r.get("CommentType").toUpperCase(), text = r.raw("Comment", "CommentType"), url = "";
                if (!task.equals("TEXTUPLOAD")) {
                    if (!post) return "NOK:No file";
                    String name = r.get("FileName"), ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "bin";
                    String path = "/media/uploads/comment" + (nextId++) + "." + ext;
                    Backend.store(path, r.header("content-type").isEmpty() ? "application/octet-stream" : r.header("content-type"), r.body);
                    url = BASE + path;
                } else if (text.isEmpty()) return "NOK:Empty comment";
                list.add(comment(u, feed, type.equals("VIDEO") ? "Video" : type.equals("STORY") ? "TEXT" : type, text, url, System.currentTimeMillis()));
                return "OK|" + list.size();
            }
            case "SUBMITQUESTION": {
                JSONObject chat = null;
                for (JSONObject a : askme) if (a.getString("chatid").equals(r.get("chatid"))) chat = a;
                if (chat == null) return "NOK:Unknown chat";
                boolean audio = r.get("qtype").equalsIgnoreCase("Audio");
                String id = String.valueOf(nextId++), text = r.raw("qtext", "qfilename"), url = "";
                if (audio) {
                    if (!post) return "NOK:No recording";
                    String path = "/media/uploads/question" + id + ".amr";
                    Backend.store(path, "audio/amr", r.body);
                    url = BASE + path;
                } else if (text.isEmpty()) return "NOK:Empty question";
                if (!r.get("Username").isEmpty() && u.name.isEmpty()) u.name = r.get("Username");
                String pic = r.raw("Userpic", "qtype");
                if (pic.startsWith("http") && u.pic.isEmpty()) u.pic = pic;
                JSONObject q = o("id", id, "chat", chat.getString("chatid"), "user", u.id, "type", audio ? "Audio" : "Text", "text", text,
                        "answer", "", "answertype", "Text", "audiourl", url, "length", r.get("length").matches("\\d+") ? r.get("length") : "0");
                questions.add(q);
                item(id, q, "0", System.currentTimeMillis(), false);
                return "OK|" + id + ",0" + (audio ? "," + q.getString("length") + "," + url : "");
            }
            default:
                return "NOK:Unknown task " + task;
        }
    }

    private String service(String method, Backend.Req r, User u) throws Exception {
        switch (method) {
            case "GetAllFeedProgressiveApp": case "GetMyFeedProgressiveApp": {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject p : posts) if (method.startsWith("GetAll") || u.follows.contains(p.getString("celeb"))) rows.add(postRow(p, u));
                return table(page(rows, integer(r.get("pageno")) - 1, PAGE));
            }
            case "GetCelebFeedProgressiveApp": case "GetCelebImages": {
                boolean images = method.equals("GetCelebImages");
                String first = images ? r.get("feedId") : r.get("postid");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject p : posts)
                    if (p.getString("celeb").equals(r.get("celebid")) && (!images || p.getString("type").equals("Image")))
                        rows.add(p.getString("id").equals(first) ? 0 : rows.size(), postRow(p, u));
                if (!images) return table(page(rows, integer(r.get("pageno")) - 1, PAGE));
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject p : page(rows, integer(r.get("pagenum")), PAGE))
                    out.add(o("Pid", p.get("PID"), "CelebId", p.get("CELEBID"), "Celebrity_Name", p.get("CELEBRITY_NAME"), "Description", p.get("Text"),
                            "CONTENT_TYPE", p.get("CONTENT_TYPE"), "isSub", p.get("ISSUB"), "Likes", p.get("LIKES"), "ISCOMMENTED", p.get("ISCOMMENTED"),
                            "Comment", p.get("COMMENT"), "IsLike", p.get("ISLIKE"), "ptime", p.get("PTIME"), "Url", p.get("URL"), "totalviews", p.get("totalviews")));
                return table(out);
            }
            case "SubcribeMultipleCelebs": {
                int n = 0;
                for (String c : r.get("celebid").split(","))
                    if (celebs.containsKey(c.trim())) {
                        u.follows.add(c.trim());
                        n++;
                    }
                return n > 0 ? "OK" : "NOK:No known celebrity";
            }
            case "GetTopCelebsProgressive": {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject c : celebs.values())
                    rows.add(o("celebid", c.getString("id"), "celebname", c.getString("name"), "imgurl", media("celebs", c.getString("id")), "CID", c.getString("cid"), "ISSUB", u.follows.contains(c.getString("id"))));
                return table(rows);
            }
            case "GetBollyWoodStory": case "GetCelebStory": {
                String celeb = method.equals("GetCelebStory") ? r.get("celebid") : "0";
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject s : stories) {
                    if (!s.getString("celeb").equals(celeb)) continue;
                    String id = s.getString("id"), first = list(s, "pages").get(0).getString("id");
                    rows.add(o("ID", id, "STORYNAME", s.getString("name"), "STORYID", id, "StoryDesc", s.getString("desc"), "STORYIMAGEURL", media("stories", id),
                            "Posttime", minutes(times.get(id)), "CMSIMAGEID", id, "YTURL", "", "DisplayUrl", media("stories", id), "FIRSTSUBID", first,
                            "shareurl", "http://www.share.example/story/" + id));
                }
                return table(page(rows, integer(r.get("pagenum")), PAGE));
            }
            case "GetStoryDetails": {
                JSONObject story = null;
                for (JSONObject s : stories) if (s.getString("id").equals(r.get("storyId"))) story = s;
                if (story == null) return "NOK:Unknown story";
                List<JSONObject> items = new ArrayList<>();
                for (JSONObject pg : page(list(story, "pages"), integer(r.get("pagenum")), 3)) {
                    String id = pg.getString("id"), yt = pg.optString("youtube");
                    items.add(o("ID", id, "STORYID", story.getString("id"), "STORYIMAGEURL", media("pages", id), "STORYNAME", story.getString("name"),
                            "ISLIKE", likers.get(id).contains(u.id), "LIKES", likeCount(id), "ISCOMMENTED", commented(id, u), "COMMENTS", comments.get(id).size(),
                            "Text", pg.getString("text"), "CMSIMAGEID", id, "shareurl", "http://www.share.example/story/" + id,
                            "YTURL", yt.isEmpty() ? "" : "https://www.youtube.com/watch?v=" + yt, "DisplayUrl", media("pages", id), "Posttime", minutes(times.get(id)),
                            "contentype", pg.getString("type"), "youtubeid", yt, "ytubeimgprev", media("pages", id)));
                }
                return table(items.isEmpty() ? List.of() : List.of(o("data", new JSONObject().put("storylist", new JSONArray(items)))));
            }
            case "GetAskMeList": {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject a : askme) {
                    String chat = a.getString("chatid");
                    JSONObject c = celebs.get(a.getString("celeb"));
                    boolean sub = u.follows.contains(c.getString("id")), answered = false;
                    for (JSONObject q : questions) answered |= q.getString("chat").equals(chat) && answered(q);
                    rows.add(o("seq", rows.size() + 1, "userstatus", sub, "ISSUB", sub, "chatid", chat, "celebid", c.getString("id"), "celebrity_name", c.getString("name"),
                            "thumburl", media("celebs", c.getString("id")), "description", a.getString("description"), "displayurl", media("askme", chat),
                            "Duration", a.getString("duration"), "bgurl", media("askmebg", chat), "start_time", a.getString("displaytime"), "end_time", "",
                            "displaytime", a.getString("displaytime"), "islike", "false", "likes", a.getString("likes"), "call_type", "chat", "call_number", "",
                            "chat_status", a.getString("status"), "timeleft", "0", "Ticker", a.getString("description"), "pingtime", "30", "Speaker", c.getString("name"),
                            "shareurl", "http://www.share.example/askme/" + chat, "isanswer", answered, "CategoryName", a.getString("category").trim()));
                }
                return table(rows);
            }
            case "GetQuesAnswers": {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject q : questions) {
                    if (!q.getString("chat").equals(r.get("chatID"))) continue;
                    String id = q.getString("id");
                    User asker = users.get(q.getString("user"));
                    JSONObject c = null;
                    for (JSONObject a : askme) if (a.getString("chatid").equals(q.getString("chat"))) c = celebs.get(a.getString("celeb"));
                    boolean audioAnswer = q.getString("answertype").equals("Audio") && answered(q);
                    rows.add(o("questionid", id, "userid", asker.id, "username", asker.name, "userthumb", pic(asker), "celebthumb", media("celebs", c.getString("id")),
                            "celeburl", media("askme", q.getString("chat")), "questiontext", q.getString("text"), "answertext", q.getString("answer"),
                            "questiontype", q.optString("type", "Text"), "answertype", q.getString("answertype"), "answeravailable", answered(q) ? "True" : "False",
                            "audiourl", q.optString("audiourl"), "AnsAudiourl", audioAnswer ? BASE + "/media/answers/" + id + ".wav" : "", "time", minutes(times.get(id)),
                            "islike", likers.get(id).contains(u.id), "likes", likeCount(id), "length", q.optString(audioAnswer ? "answerlength" : "length", "0"),
                            "shareurl", "http://www.share.example/q/" + id));
                }
                return table(rows);
            }
            case "InsertReminder":
                return "OK";
            case "GetStarShopList": {
                List<JSONObject> looks = new ArrayList<>();
                for (JSONObject p : posts) if (p.has("products")) looks.add(p.getString("id").equals(r.get("feedid")) ? 0 : looks.size(), p);
                String last = r.get("LASTID").replace("imageid:", "");
                int from = 0;
                for (int i = 0; i < looks.size(); i++) if (looks.get(i).getString("id").equals(last)) from = i + 1;
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject p : looks.subList(from, Math.min(looks.size(), from + 3))) rows.add(postRow(p, u));
                return table(rows);
            }
            case "GetStarShopItems": {
                JSONObject p = byId.get(r.get("feedid"));
                List<JSONObject> items = new ArrayList<>();
                if (p != null && p.has("products"))
                    for (JSONObject i : list(p, "products")) {
                        String id = i.getString("id"), d = i.getString("discount");
                        items.add(o("id", id, "title", i.getString("title"), "description", i.getString("description"), "source", i.getString("source"),
                                "url", BASE + "/shop/product/" + id, "price", i.getString("price"), "imageurl", media("products", id),
                                "sellingprice", i.getString("sellingprice"), "discount", d, "discountimage", d.equals("0") ? "" : media("discounts", d)));
                    }
                return new JSONObject().put("OneScan", new JSONObject().put("Shop", new JSONArray(items))).toString();
            }
            case "LogStarShopItems":
                return "OK";
            case "InsertVideoMIS":
                views.computeIfPresent(r.get("videoid"), (k, v) -> v + 1);
                return "OK";
            default:
                return "NOK:Unknown method " + method;
        }
    }

    private String auction(String task, Backend.Req r, User u) throws Exception {
        long now = System.currentTimeMillis();
        boolean paid = !u.pack.isEmpty() && now < u.expiry;
        switch (task) {
            case "GETAUCTIONDETAILS": {
                List<JSONObject> active = new ArrayList<>(), upcoming = new ArrayList<>();
                for (JSONObject a : auctions) {
                    long start = hours(a, "start"), end = hours(a, "end");
                    if (now >= end) continue;
                    String id = a.getString("id");
                    JSONObject row = o("AUCTION_ID", id, "AUCTION_NAME", a.getString("name"), "DESCRIPTION", a.getString("description"), "CELEBRITY_ID", a.getString("celeb"),
                            "START_DATE", date(start), "END_DATE", date(end), "TIMELEFT", ((now < start ? start : end) - now) / 1000);
                    bidState(row, a, u);
                    for (int i = 1; i <= 3; i++) row.put("MAINIMG" + i, media("auctions", id + "_" + i + "_480x480")).put("PREVIMG" + i, media("auctions", id + "_" + i + "_96x96"));
                    (now < start ? upcoming : active).add(row);
                }
                JSONObject status = o("STATUS", u.registered, "PACK", u.pack, "ISCONSUMED", "0", "EXPIRY", u.pack.isEmpty() ? "" : date(u.expiry),
                        "NOACTIVEAUCTIONSURL", media("auctions", "noactive"), "NOUPCOMINGAUCTIONSURL", media("auctions", "noupcoming"),
                        "ISEXPIRED", !u.pack.isEmpty() && !paid ? "1" : "0");
                return parts("userstatus", List.of(status), "activeauctions", active, "upcomingauctions", upcoming);
            }
            case "INSERTBID": {
                JSONObject a = null;
                for (JSONObject x : auctions) if (x.getString("id").equals(r.get("pid"))) a = x;
                if (a == null) return "NOK:Unknown auction";
                JSONObject row = o();
                bidState(row, a, u);
                boolean valid = paid && r.get("amount").matches("\\d{1,15}") && now >= hours(a, "start") && now < hours(a, "end")
                        && Long.parseLong(r.get("amount")) >= Long.parseLong(row.getString("NEXTMINBID"));
                if (valid) {
                    bids.add(new String[] {a.getString("id"), u.id, String.valueOf(Long.parseLong(r.get("amount")))});
                    bidState(row, a, u);
                }
                return table(List.of(row.put("STATUS", valid ? "valid" : "invalid")));
            }
            case "PAYMENT":
                // The report stays in the request log only: no store can confirm it, so it gives no pack.
                return "OK";
            default:
                return "NOK:Unknown task " + task;
        }
    }

    private void bidState(JSONObject row, JSONObject a, User u) throws JSONException {
        long current = Long.parseLong(a.getString("startbid")), step = Long.parseLong(a.getString("step"));
        int count = 0;
        String mine = "";
        for (String[] b : bids) {
            if (!b[0].equals(a.getString("id"))) continue;
            count++;
            current = Math.max(current, Long.parseLong(b[2]));
            if (b[1].equals(u.id)) mine = b[2];
        }
        row.put("CURRENTBID", String.valueOf(current)).put("NEXTMINBID", String.valueOf(count == 0 ? current : current + step))
                .put("TOTALBIDS", String.valueOf(count)).put("YOURLASTBID", mine);
    }

    // ---------------------------------------------------------------- quiz hosts

    Backend.Res quiz(Backend.Req r) throws Exception {
        JSONObject body;
        try {
            body = new JSONObject(r.text());
        } catch (JSONException e) {
            body = new JSONObject();
        }
        JSONObject in = new JSONObject();
        for (Iterator<String> k = body.keys(); k.hasNext(); ) {
            String key = k.next();
            in.put(key.toLowerCase(), body.get(key));
        }
        User u = user(in.optString("userid"));
        JSONObject out = o("status", "ok");
        switch (r.path.substring(13).toLowerCase()) {
            case "getquiz/quiz": {
                JSONArray main = new JSONArray(), more = new JSONArray();
                for (JSONObject q : quizzes.values()) {
                    JSONObject row = o("quizid", q.getString("id"), "celebid", q.getString("celeb"), "title", q.getString("title"), "question", q.getString("question"), "qimage", media("quiz", q.getString("id")));
                    if (q.getString("section").equals("main")) main.put(row.put("text", q.getString("text")));
                    else more.put(row);
                }
                out.put("quizmain", main).put("quizmore", more).put("quizcontest", contest());
                break;
            }
            case "getquiz/questions": {
                JSONObject q = quizzes.get(in.optString("quizid"));
                if (q == null) return json(o("status", "error", "message", "Unknown quiz"));
                List<JSONObject> qs = list(q, "questions");
                JSONArray rows = new JSONArray();
                for (int i = 0; i < qs.size(); i++) {
                    JSONObject x = qs.get(i);
                    String qid = q.getString("id") + (i + 1);
                    JSONArray answers = new JSONArray(), texts = x.getJSONArray("a");
                    for (int j = 0; j < texts.length(); j++)
                        answers.put(o("answerid", qid + (j + 1), "answertext", texts.getString(j), "isanswer", x.getString("c").equals(String.valueOf(j)) ? "1" : "0"));
                    rows.put(o("questionid", qid, "question", x.getString("q"), "relatedinfo", "About " + celebs.get(q.getString("celeb")).getString("name"),
                            "sequence", i + 1, "qimage", media("quizq", qid), "aimage", media("quiza", qid), "points", x.getString("points"),
                            "correctanswerid", qid + (Integer.parseInt(x.getString("c")) + 1), "islastquestion", i == qs.size() - 1 ? "1" : "0",
                            "rightlingo", "Right answer!", "wronglingo", "Wrong answer", "timeoverlingo", "Time is up").put("answers", answers));
                }
                out.put("quizid", q.getString("id")).put("celebid", q.getString("celeb")).put("questions", rows);
                break;
            }
            case "answer/result": {
                JSONObject q = quizzes.get(in.optString("quizid"));
                if (q == null) return json(o("status", "error", "message", "Unknown quiz"));
                JSONArray given = in.has("answers") ? in.getJSONArray("answers") : in.optJSONArray("questions");
                Map<String, String> picked = new HashMap<>();
                for (int i = 0; given != null && i < given.length(); i++) {
                    JSONObject a = given.getJSONObject(i);
                    String qid = "", aid = "";
                    for (Iterator<String> k = a.keys(); k.hasNext(); ) {
                        String key = k.next();
                        if (key.equalsIgnoreCase("questionid")) qid = a.getString(key);
                        if (key.equalsIgnoreCase("answerid") || key.equalsIgnoreCase("givenanswerid")) aid = a.getString(key);
                    }
                    picked.put(qid, "0".equals(a.optString("isattempt")) ? "" : aid); // a time-out scores nothing
                }
                int[] score = new int[3];
                List<JSONObject> qs = list(q, "questions");
                for (int i = 0; i < qs.size(); i++) {
                    String qid = q.getString("id") + (i + 1);
                    boolean right = (qid + (Integer.parseInt(qs.get(i).getString("c")) + 1)).equals(picked.get(qid));
                    score[0] += right ? Integer.parseInt(qs.get(i).getString("points")) : 0;
                    score[right ? 1 : 2]++;
                }
                u.quiz.put(q.getString("id"), score);
                String key = q.getString("id") + "_" + Math.abs(u.id.hashCode());
                out.put("score", String.valueOf(score[0])).put("certificate", media("certificates", key + "_600x400"))
                        .put("celebname", celebs.get(q.getString("celeb")).getString("name")).put("shareurl", "http://www.share.example/quiz/" + key).put("isshare", "1");
                break;
            }
            case "leaderboard/previouswinners": {
                List<Object[]> ranks = new ArrayList<>();
                for (JSONObject p : list(seed, "quizplayers")) ranks.add(new Object[] {p.getString("id"), p.getString("name"), Integer.parseInt(p.getString("points"))});
                for (User x : users.values()) if (!x.quiz.isEmpty()) ranks.add(new Object[] {x.id, x.name, total(x)[0]});
                ranks.sort((a, b) -> (Integer) b[2] - (Integer) a[2]);
                JSONArray rank = new JSONArray(), winners = new JSONArray();
                for (int i = 0; i < ranks.size(); i++) {
                    Object[] x = ranks.get(i);
                    if (i < 10 || x[0].equals(u.id))
                        rank.put(o("id", x[0], "participantname", x[0].equals(u.id) ? "You" : x[1], "profilepic", media("players", String.valueOf(Math.abs(x[0].hashCode()))),
                                "pointsearned", x[2], "currentrank", i + 1));
                }
                for (JSONObject w : list(seed, "prevwinners"))
                    winners.put(o("id", w.getString("id"), "contestname", w.getString("contestname"), "winnername", w.getString("winnername"),
                            "profilepic", media("winners", w.getString("id")), "itempic", media("prizes", w.getString("id")), "winningdate", w.getString("winningdate")));
                out.put("ParticipantsRank", rank).put("PrevContestWinners", winners).put("quizcontest", contest());
                break;
            }
            case "leaderboard/userquizstats": {
                int[] t = total(u);
                out.put("UserPerformance", new JSONArray().put(o("username", u.name, "profilepic", pic(u), "totalplayed", u.quiz.size(), "totalscore", t[0])))
                        .put("QuizAnswers", new JSONArray().put(o("correct", t[1], "incorrect", t[2])));
                break;
            }
            default:
                return json(o("status", "error", "message", "Unknown call"));
        }
        return json(out);
    }

    private JSONArray contest() throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject c : list(seed, "quizcontest")) a.put(o("quiztitle", c.getString("quiztitle"), "quizdesc", c.getString("quizdesc"), "quizimage", media("quizcontest", "banner_640x200")));
        return a;
    }

    private static int[] total(User u) {
        int[] t = new int[3];
        for (int[] s : u.quiz.values()) for (int i = 0; i < 3; i++) t[i] += s[i];
        return t;
    }

    private static Backend.Res json(JSONObject o) {
        return Backend.Res.text(new JSONArray().put(o).toString(), "application/json; charset=utf-8");
    }

    // ---------------------------------------------------------------- rows and helpers

    private JSONObject postRow(JSONObject p, User u) throws JSONException {
        String id = p.getString("id"), type = p.getString("type"), social = p.getString("social");
        boolean shop = p.has("products");
        JSONObject c = celeb(p);
        String url = type.equals("Audio") ? BASE + "/media/posts/" + id + ".wav" : type.equals("Text") ? "" : media("posts", id);
        return o("PID", id, "CELEBID", c.getString("id"), "CELEBRITY_NAME", c.getString("name"), "TOTAL_FOLLOWER", followers(c.getString("id")),
                "ISSUB", u.follows.contains(c.getString("id")), "ISLIKE", likers.get(id).contains(u.id), "ISCOMMENTED", commented(id, u), "Text", p.getString("text"),
                "CONTENT_TYPE", type, "THUMB", media("celebs", c.getString("id")), "URL", url, "DisplayUrl", type.equals("Text") ? "" : media("posts", id),
                "LIKES", likeCount(id), "COMMENT", comments.get(id).size(), "PTIME", minutes(times.get(id)), "totalviews", views.get(id),
                "YouTubeId", social, "SOCIALID", social, "ContentSource", p.getString("source"), "SOURCE", p.getString("source"), "SCREENNAME", c.getString("handle"),
                "BuyoutButtonEnabled", shop, "DynamicTextForBuyoutButton", p.optString("buy"), "SearchStringText", shop ? c.getString("name") + " look" : "");
    }

    private JSONObject comment(User u, String feed, String type, String text, String url, long time) {
        return o("MSISDN", u.id, "USERFBID", u.fbid, "USERNAME", u.name, "USERPIC", pic(u), "FEEDID", feed, "COMMENTEDTEXT", text,
                "COMMENTTYPE", type, "COMMENTURL", url, "DATETIME", new SimpleDateFormat("M/d/yyyy h:mm:ss a", Locale.US).format(new Date(time)));
    }

    /** A birthday wish: a comment on the birthday post with its own id; its likes are added when listed. */
    private JSONObject wish(User u, String post, String type, String text, String url, long time, String likeCount) throws JSONException {
        String id = String.valueOf(nextId++);
        JSONObject w = comment(u, post, type, text, url, time).put("WishID", id).put("shareurl", "http://www.share.example/wish/" + id);
        wishes.add(w);
        item(id, w, likeCount, time, false);
        return w;
    }

    private JSONObject sticker(String id) throws JSONException {
        for (JSONObject s : list(seed, "stickers"))
            if (s.getString("ID").equals(id)) {
                boolean audio = s.getString("WishType").equals("Audio");
                return o("ID", id, "WishURL", audio ? BASE + "/media/greetings/" + id + ".wav" : media("stickers", id), "text", s.getString("text"), "WishType", s.getString("WishType"));
            }
        return null;
    }

    private Backend.Res product(String id) throws JSONException {
        for (JSONObject p : posts)
            for (JSONObject i : p.has("products") ? list(p, "products") : List.<JSONObject>of())
                if (i.getString("id").equals(id))
                    return Backend.Res.html("<html><body><h1>" + i.getString("title") + "</h1><p>" + i.getString("description") + "</p><p>" + i.getString("source")
                            + ": Rs " + i.getString("sellingprice") + "</p><img src=\"" + media("products", id) + "\"></body></html>");
        return new Backend.Res(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    private boolean answered(JSONObject q) {
        return !q.optString("answer").isEmpty() || !q.optString("answerlength").isEmpty();
    }

    private boolean commented(String id, User u) throws JSONException {
        for (JSONObject c : comments.get(id)) if (c.getString("MSISDN").equals(u.id)) return true;
        return false;
    }

    private int likeCount(String id) {
        return likes.get(id) + likers.get(id).size();
    }

    private int followers(String celeb) throws JSONException {
        int n = Integer.parseInt(celebs.get(celeb).getString("followers"));
        for (User x : users.values()) if (x.follows.contains(celeb)) n++;
        return n;
    }

    private JSONObject celeb(JSONObject p) throws JSONException {
        return celebs.get(p.getString("celeb"));
    }

    private long hours(JSONObject a, String key) throws JSONException {
        return t0 + Long.parseLong(a.getString(key)) * 3600000L;
    }

    private static String date(long time) {
        return new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US).format(new Date(time));
    }

    private static String pic(User u) {
        return u.pic.isEmpty() ? media("users", String.valueOf(Math.abs(u.id.hashCode()))) : u.pic;
    }

    static String media(String kind, String id) {
        return BASE + "/media/" + kind + "/" + id + ".png";
    }

    private static int integer(String s) {
        return s.matches("\\d{1,9}") ? Integer.parseInt(s) : 0;
    }

    /** Whether dotted version a is above b, part by part ("2.0" > "1.0", "4.0.10" > "4.0.9"). */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = integer(i < x.length ? x[i].trim() : "0") - integer(i < y.length ? y[i].trim() : "0");
            if (d != 0) return d > 0;
        }
        return false;
    }

    private static <T> List<T> page(List<T> all, int index, int size) {
        int from = index * size;
        return index < 0 || from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    static List<JSONObject> list(JSONObject o, String key) throws JSONException {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = o.getJSONArray(key);
        for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    /** A JSON object from key, value pairs, every value as text. */
    static JSONObject o(Object... kv) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], String.valueOf(kv[i + 1]));
            return o;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String table(List<JSONObject> rows) throws JSONException {
        return new JSONObject().put("Table", new JSONArray(rows)).toString();
    }

    /** A Table whose rows hold one named list each, in the given order (the app reads them by position). */
    private static String parts(Object... nameList) throws JSONException {
        JSONArray t = new JSONArray();
        for (int i = 0; i < nameList.length; i += 2) t.put(new JSONObject().put((String) nameList[i], new JSONArray((List<?>) nameList[i + 1])));
        return new JSONObject().put("Table", t).toString();
    }
}
