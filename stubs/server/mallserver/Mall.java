/*
 * Stand-in for the mall's remote server: its state and rules, in memory.
 * This is not the real server. MallServer.java does the HTTP part and says more at its top.
 *
 * Draw rule: a round that sells its last share gets status 2 and a countdown (System property
 * mall.countdown in seconds, default 60), and the next round of that goods opens (qishu+1,
 * status 3). When the countdown is over (checked at every request), the round is drawn:
 *   winning code = 10000001 + (sum of the purchase times in ms of all purchases of the round) mod fenshu
 * The winner is the buyer who holds that code (codes are handed out in order, 10000001 upwards,
 * one per share). The round gets status 1, and the winner a win record with flag 0.
 */
package mallserver;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Mall {
	static final int FIRST_CODE = 10000001;
	static final int PAGE_SIZE = 10;
	/** My lucky numbers load their next page when scrolled to the bottom: a page must more than fill a screen. */
	static final int CODE_PAGE_SIZE = 100;
	static final String IMG_HOST = "http://mall.example";
	static final String NO_PIC = "/images/blank.png";
	static final String NO_FACE = "/images/face0.png";

	static final class User { int id; String phone = "", password = "", nickname = "", facepic = NO_FACE, openid = ""; double balance; }
	static final class Goods { int id, typeid, fenshu, limitBuy; double price; String title, description, originprice, image; }
	static final class Round {
		int id, qishu, canyushu, status = 3, winuid, flag;
		Goods goods;
		long start, revealAt; // ms
		String winningcode = "", addrId = "", expcom = "", expno = "", expcode = "";
		final List<Purchase> buys = new ArrayList<>();
	}
	static final class Purchase { int id, uid, num, firstCode; long time; String addr = ""; } // time in ms
	static final class Addr { int id, uid; String name = "", phone = "", addr = "", more = ""; boolean isDefault; }
	static final class CartRow { int id, uid, nums; Goods goods; long updated; }
	static final class Show { int id, uid, goodsId, qishu; String title = "", content = ""; List<String> pics = new ArrayList<>(); long time; }
	static final class Order { int id, uid; String code = ""; double cost; boolean paid; long time; }

	/** One request: form fields, uploaded files, and the session user (set by handle). */
	static final class Req {
		final Map<String, String> p = new HashMap<>();
		final Map<String, byte[]> files = new TreeMap<>();
		String remote = "", cookie = "";
		User user;

		String get(String k) {
			String v = p.get(k);
			return v == null || v.trim().equals("null") ? "" : v.trim();
		}

		int num(String k, int def) {
			try {
				return Integer.parseInt(get(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	private final File dir; // stubs/server
	private static final SecureRandom RANDOM = new SecureRandom();
	private final Map<String, Integer> ids = new HashMap<>();
	private JSONObject seed;
	/** WeChat's OAuth API, which MallServer serves on its own port. */
	WeChat wechat;
	private final List<User> users = new ArrayList<>();
	private final Map<String, Integer> sessions = new HashMap<>();
	private final Map<String, String[]> sms = new HashMap<>(); // phone -> {code, sign}
	private final List<Goods> goods = new ArrayList<>();
	private final List<Round> rounds = new ArrayList<>();
	private final List<Addr> addrs = new ArrayList<>();
	private final List<CartRow> cart = new ArrayList<>();
	private final List<Show> shows = new ArrayList<>();
	private final List<Order> orders = new ArrayList<>();
	private final Map<String, byte[]> uploads = new HashMap<>();

	private Mall(File dir) {
		this.dir = dir;
	}

	// ---------------------------------------------------------------- seed

	static Mall load(File stubsDir) {
		Mall m = new Mall(new File(stubsDir, "server"));
		try {
			m.seed = new JSONObject(new String(Files.readAllBytes(new File(m.dir, "seed.json").toPath()), StandardCharsets.UTF_8));
			m.loadSeed();
			m.wechat = new WeChat(m.seed.getJSONObject("wechat"));
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("cannot load " + m.dir + "/seed.json", e);
		}
		return m;
	}

	private void loadSeed() throws JSONException {
		long base = seed.getLong("base") * 1000;
		JSONArray a = seed.getJSONArray("users");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			User u = new User();
			u.id = seen("user", o.getInt("id"));
			u.phone = o.getString("phone");
			u.password = o.getString("password");
			u.nickname = o.getString("nickname");
			u.facepic = o.getString("facepic");
			u.balance = o.getDouble("balance");
			u.openid = o.optString("openid");
			users.add(u);
		}
		a = seed.getJSONArray("addresses");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Addr ad = new Addr();
			ad.id = next("addr");
			ad.uid = o.getInt("uid");
			ad.name = o.getString("name");
			ad.phone = o.getString("phone");
			ad.addr = o.getString("addr");
			ad.more = o.optString("more");
			ad.isDefault = o.optBoolean("default");
			addrs.add(ad);
		}
		a = seed.getJSONArray("orders");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Order od = newOrder(o.getInt("uid"), o.getDouble("cost"), base + o.getLong("t") * 1000);
			od.paid = o.getBoolean("paid");
		}
		a = seed.getJSONArray("goods");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Goods g = new Goods();
			g.id = seen("goods", o.getInt("id"));
			g.typeid = o.getInt("typeid");
			g.title = o.getString("title");
			g.description = o.getString("description");
			g.originprice = o.getString("originprice");
			g.price = o.getDouble("price");
			g.fenshu = o.getInt("fenshu");
			g.limitBuy = o.getInt("limit_buy");
			g.image = o.getString("image");
			goods.add(g);
			openRound(g, 1, base);
			JSONArray rs = o.getJSONArray("rounds");
			for (int j = 0; j < rs.length(); j++) {
				JSONObject ro = rs.getJSONObject(j);
				Round rd = current(g);
				JSONArray buys = ro.getJSONArray("buys");
				for (int k = 0; k < buys.length(); k++) {
					JSONArray b = buys.getJSONArray(k);
					buy(b.getInt(0), rd, b.getInt(1), base + Math.round(b.getDouble(2) * 1000), "");
				}
				rd.flag = ro.optInt("flag");
				rd.expcom = ro.optString("expcom");
				rd.expno = ro.optString("expno");
				rd.expcode = ro.optString("expcode");
			}
		}
		tick(); // the seeded full rounds are long past their countdown
		a = seed.getJSONArray("shows");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Round rd = round(goods(o.getInt("goodsid")), o.getString("qishu"));
			Show s = new Show();
			s.id = next("show");
			s.uid = rd.winuid;
			s.goodsId = rd.goods.id;
			s.qishu = rd.qishu;
			s.title = o.getString("title");
			s.content = o.getString("content");
			JSONArray pics = o.getJSONArray("pics");
			for (int k = 0; k < pics.length(); k++)
				s.pics.add(pics.getString(k));
			s.time = base + o.getLong("t") * 1000;
			shows.add(s);
		}
	}

	private int next(String kind) {
		int id = ids.getOrDefault(kind, 0) + 1;
		ids.put(kind, id);
		return id;
	}

	private int seen(String kind, int id) {
		ids.put(kind, Math.max(id, ids.getOrDefault(kind, 0)));
		return id;
	}

	// ---------------------------------------------------------------- rounds and draw

	static long now() {
		return Instant.now().toEpochMilli(); // not System.currentTimeMillis, which Robolectric may fake
	}

	private Round openRound(Goods g, int qishu, long start) {
		Round rd = new Round();
		rd.id = next("round");
		rd.goods = g;
		rd.qishu = qishu;
		rd.start = start;
		rounds.add(rd);
		return rd;
	}

	/** Sells num shares of an open round; a round that fills starts its countdown and the next round opens. */
	private void buy(int uid, Round rd, int num, long time, String addr) {
		Purchase p = new Purchase();
		p.id = next("purchase");
		p.uid = uid;
		p.num = num;
		p.firstCode = FIRST_CODE + rd.canyushu;
		p.time = time;
		p.addr = addr;
		rd.buys.add(p);
		rd.canyushu += num;
		if (rd.canyushu >= rd.goods.fenshu) {
			rd.status = 2;
			rd.revealAt = time + Integer.getInteger("mall.countdown", 60) * 1000L;
			openRound(rd.goods, rd.qishu + 1, time);
		}
	}

	/** Draws every round whose countdown is over (see the rule at the top). */
	void tick() {
		long now = now();
		for (Round rd : rounds) {
			if (rd.status != 2 || rd.revealAt > now)
				continue;
			long sum = 0;
			for (Purchase p : rd.buys)
				sum += p.time;
			int code = FIRST_CODE + (int) Math.floorMod(sum, (long) rd.goods.fenshu);
			for (Purchase p : rd.buys)
				if (code >= p.firstCode && code < p.firstCode + p.num)
					rd.winuid = p.uid;
			rd.winningcode = String.valueOf(code);
			rd.status = 1; // the win record starts with flag 0 (to be claimed)
		}
	}

	private long countdown(Round rd) {
		return rd.status == 2 ? Math.max(0, (rd.revealAt - now() + 999) / 1000) : 0;
	}

	private String disclosedate(Round rd) {
		return rd.status == 3 ? "" : secs(rd.revealAt);
	}

	private Round current(Goods g) {
		for (Round rd : rounds)
			if (rd.goods == g && rd.status == 3)
				return rd;
		return null;
	}

	/** The round qishu of g; an empty qishu means the newest round. */
	private Round round(Goods g, String qishu) {
		Round found = null;
		for (Round rd : rounds)
			if (rd.goods == g && (qishu.isEmpty() ? found == null || rd.qishu > found.qishu : qishu.equals(String.valueOf(rd.qishu))))
				found = rd;
		return found;
	}

	private int shares(int uid, Round rd) {
		int n = 0;
		for (Purchase p : rd.buys)
			if (p.uid == uid)
				n += p.num;
		return n;
	}

	/** How many more shares of this round the user may buy. */
	private int limitSelf(User u, Round rd) {
		int left = rd.goods.fenshu - rd.canyushu;
		if (rd.goods.limitBuy > 0)
			left = Math.min(left, rd.goods.limitBuy - shares(u.id, rd));
		return Math.max(0, left);
	}

	/** Revealing (status 2, soonest first) then revealed rounds (status 1, newest first). */
	private List<Round> reveals() {
		List<Round> list = new ArrayList<>();
		for (Round rd : rounds)
			if (rd.status != 3)
				list.add(rd);
		list.sort(Comparator.comparingInt((Round rd) -> -rd.status)
				.thenComparingLong(rd -> rd.status == 2 ? rd.revealAt : -rd.revealAt));
		return list;
	}

	private List<Round> openRounds(String sortType) {
		List<Round> list = new ArrayList<>();
		for (Round rd : rounds)
			if (rd.status == 3)
				list.add(rd);
		Comparator<Round> byId = Comparator.comparingInt(rd -> rd.goods.id);
		switch (sortType) {
		case "hot": // most shares sold
			list.sort(Comparator.comparingInt((Round rd) -> -rd.canyushu).thenComparing(byId));
			break;
		case "allNeedDesc": // value high to low
			list.sort(Comparator.comparingDouble((Round rd) -> -Double.parseDouble(rd.goods.originprice)).thenComparing(byId));
			break;
		case "allNeedAsc":
			list.sort(Comparator.comparingDouble((Round rd) -> Double.parseDouble(rd.goods.originprice)).thenComparing(byId));
			break;
		case "new": // newest round first
			list.sort(Comparator.comparingLong((Round rd) -> -rd.start).thenComparing(byId.reversed()));
			break;
		default: // jxDesc: soonest reveal = largest part sold
			list.sort(Comparator.comparingDouble((Round rd) -> -(double) rd.canyushu / rd.goods.fenshu).thenComparing(byId));
		}
		return list;
	}

	// ---------------------------------------------------------------- dispatch

	JSONObject handle(Req r) {
		tick();
		r.cookie = r.get("cookie");
		Integer uid = sessions.get(r.cookie);
		r.user = uid == null ? null : user(uid);
		switch (r.get("c") + "/" + r.get("a")) {
		case "/": return obj("code", 0, "cookie", r.cookie); // the empty POST of NewPublishFragment
		case "Login/index": return login(r);
		case "Login/weixin": return weixin(r);
		case "Login/sendMsg": return sendMsg(r);
		case "Login/register": return register(r);
		case "Login/logout": return logout(r);
		case "User/index": return userIndex(r);
		case "User/update": return userUpdate(r);
		case "User/chanyu": return userChanyu(r);
		case "User/periods": return userPeriods(r);
		case "User/getaward": return getAward(r);
		case "User/recharge": return userRecharge(r);
		case "UserAddr/index": return addrIndex(r);
		case "UserAddr/add": return addrAdd(r);
		case "UserAddr/update": return addrUpdate(r);
		case "UserAddr/set": return addrSet(r);
		case "UserAddr/del": return addrDel(r);
		case "ShopCart/add": return cartAdd(r);
		case "ShopCart/index": return cartIndex(r);
		case "ShopCart/del": return cartDel(r);
		case "ShopBuy/buy": return shopBuy(r);
		case "index/index": return home(r);
		case "Goods/index": return goodsIndex(r);
		case "Goods/limit": return goodsLimit(r);
		case "Goods/zero": return goodsZero(r, false);
		case "Goods/zeropub": return goodsZero(r, true);
		case "Goods/info": return goodsInfo(r);
		case "Goods/getCode": return getCode(r);
		case "GoodsType/index": return goodsTypes(r);
		case "Periods/index": return periodsIndex(r);
		case "Periods/chanyu": return periodsChanyu(r);
		case "Periods/news": return list(r, "periodsShow", revealItems(true), PAGE_SIZE);
		case "PeriodsShow/index": return showIndex(r);
		case "PeriodsShowAdd/index": return showAdd(r);
		case "Recharge/index": return rechargeIndex(r);
		case "Recharge/appCallback": return rechargeCallback(r);
		default: return fail(r, 0, "unknown action");
		}
	}

	// ---------------------------------------------------------------- Login

	private JSONObject login(Req r) {
		User u = userByPhone(r.get("phone"));
		if (u == null || r.get("password").isEmpty() || !u.password.equalsIgnoreCase(r.get("password")))
			return fail(r, 0, "账户或密码错误");
		return session(r, u);
	}

	private JSONObject weixin(Req r) {
		String openid = r.get("openid");
		if (openid.isEmpty())
			return fail(r, 0, "微信授权失败");
		User u = null;
		for (User x : users)
			if (x.openid.equals(openid))
				u = x;
		if (u == null) {
			u = newUser("");
			u.openid = openid;
			u.nickname = r.get("nickname").isEmpty() ? "微信用户" : r.get("nickname");
			String face = r.get("facepic");
			if (face.startsWith("http:") || face.startsWith("/"))
				u.facepic = face;
		}
		return session(r, u);
	}

	private JSONObject sendMsg(Req r) {
		String phone = r.get("phone");
		if (phone.isEmpty())
			return fail(r, 0, "请输入手机号");
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		sms.put(phone, new String[] { code, token() });
		System.out.println("[MallServer] SMS code for " + phone + ": " + code);
		return put(ok(r), "msg", "验证码已发送", "sign", sms.get(phone)[1], "mobile", phone);
	}

	String smsCode(String phone) {
		String[] s = sms.get(phone);
		return s == null ? null : s[0];
	}

	private JSONObject register(Req r) {
		String phone = r.get("phone");
		String[] s = sms.get(phone);
		if (s == null || s[1].isEmpty() || !s[1].equals(r.get("sign")) || !s[0].equals(r.get("code")))
			return fail(r, 0, "验证码错误");
		if (userByPhone(phone) != null)
			return fail(r, 0, "该手机号已注册");
		if (r.get("password").isEmpty())
			return fail(r, 0, "请输入密码");
		s[1] = ""; // the code is used up
		User u = newUser(phone);
		u.password = r.get("password");
		u.nickname = phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
		return session(r, u);
	}

	private JSONObject logout(Req r) {
		sessions.remove(r.cookie);
		r.user = null;
		return put(ok(r), "cookie", "", "msg", "已退出");
	}

	private JSONObject session(Req r, User u) {
		String token = token();
		sessions.put(token, u.id);
		r.cookie = token;
		r.user = u;
		return put(ok(r), "msg", "登录成功");
	}

	private User newUser(String phone) {
		User u = new User();
		u.id = next("user");
		u.phone = phone;
		users.add(u);
		return u;
	}

	// ---------------------------------------------------------------- User

	private JSONObject userIndex(Req r) {
		User u = r.user;
		if (u == null)
			return needLogin(r);
		Addr def = null;
		for (Addr a : addrs)
			if (a.uid == u.id && a.isDefault)
				def = a;
		return put(ok(r), "info", obj("id", str(u.id), "nickname", u.nickname, "facepic", u.facepic,
				"addr", def == null ? "" : def.addr, "phone", u.phone, "balance", money(u.balance)));
	}

	private JSONObject userUpdate(Req r) {
		User u = r.user;
		if (u == null)
			return needLogin(r);
		if (!r.get("nickName").isEmpty())
			u.nickname = r.get("nickName");
		String icon = r.get("baseIcon");
		if (!icon.isEmpty()) {
			byte[] img;
			try {
				img = Base64.getMimeDecoder().decode(icon.substring(icon.indexOf(',') + 1).replace(' ', '+'));
			} catch (IllegalArgumentException e) {
				return fail(r, 0, "头像格式错误");
			}
			u.facepic = "/upload/face" + u.id + "_" + next("upload") + (isPng(img) ? ".png" : ".jpg");
			uploads.put(u.facepic, img);
		}
		return put(ok(r), "msg", "修改成功", "nickname", u.nickname, "facepic", u.facepic);
	}

	/** My participation records: one row per round I bought into, latest first. */
	private JSONObject userChanyu(Req r) {
		User u = r.user;
		if (u == null)
			return needLogin(r);
		Map<Round, Long> last = new LinkedHashMap<>();
		for (Round rd : rounds)
			for (Purchase p : rd.buys)
				if (p.uid == u.id)
					last.merge(rd, p.time, Long::max);
		List<Round> mine = new ArrayList<>(last.keySet());
		mine.sort(Comparator.comparingLong((Round rd) -> -last.get(rd)));
		List<JSONObject> items = new ArrayList<>();
		for (Round rd : mine) {
			Goods g = rd.goods;
			items.add(obj("id", str(rd.id), "user_id", str(u.id), "goods_id", str(g.id), "qishu", rd.qishu,
					"image", g.image, "title", g.title, "num", str(shares(u.id, rd)), "originprice", g.originprice,
					"price", money(g.price), "limit_buy", g.limitBuy, "winningcode", rd.winningcode, "status", rd.status,
					"canyushu", rd.canyushu, "fenshu", g.fenshu, "total", g.originprice, "nickname", winnerName(rd),
					"disclosedate", disclosedate(rd), "countdown", countdown(rd)));
		}
		return list(r, "periods", items, 0);
	}

	/** My wins, newest first. */
	private JSONObject userPeriods(Req r) {
		User u = r.user;
		if (u == null)
			return needLogin(r);
		List<JSONObject> items = new ArrayList<>();
		for (Round rd : reveals())
			if (rd.status == 1 && rd.winuid == u.id)
				items.add(obj("id", str(rd.id), "goodsid", str(rd.goods.id), "image", rd.goods.image, "qishu", str(rd.qishu),
						"disclosedate", disclosedate(rd), "flag", rd.flag, "winningcode", rd.winningcode,
						"winuserid", str(rd.winuid), "title", rd.goods.title, "chanyu", str(shares(u.id, rd)),
						"expcom", rd.expcom, "expno", rd.expno, "expcode", rd.expcode));
		return list(r, "periods", items, 0);
	}

	/** Claims a prize to one of my addresses: flag 3 = waiting to be shipped. */
	private JSONObject getAward(Req r) {
		User u = r.user;
		if (u == null)
			return needLogin(r);
		Goods g = goods(r.num("goodsid", 0));
		Round rd = g == null || r.get("qishu").isEmpty() ? null : round(g, r.get("qishu"));
		if (rd == null || rd.status != 1 || rd.winuid != u.id)
			return fail(r, 0, "没有这条中奖记录");
		if (rd.flag == 2)
			return fail(r, 0, "奖品已发货");
		Addr a = addr(u, r.get("addr_id"));
		if (a == null)
			return fail(r, 0, "请选择收货地址");
		rd.flag = 3;
		rd.addrId = str(a.id);
		return put(ok(r), "msg", "领奖成功");
	}

	private JSONObject userRecharge(Req r) {
		User u = r.user;
		if (u == null)
			return needLogin(r);
		List<JSONObject> items = new ArrayList<>();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (int i = orders.size() - 1; i >= 0; i--) {
			Order o = orders.get(i);
			if (o.uid == u.id) // creat_date is shown as it comes, so it is a readable date
				items.add(obj("id", str(o.id), "order_code", o.code, "order_status", o.paid ? "1" : "0",
						"cost", money(o.cost), "creat_date", f.format(new Date(o.time))));
		}
		return put(ok(r), "list", new JSONArray(items));
	}

	// ---------------------------------------------------------------- UserAddr

	private JSONObject addrIndex(Req r) {
		User u = r.user;
		if (u == null)
			return needLogin(r);
		List<JSONObject> items = new ArrayList<>();
		for (Addr a : addrs)
			if (a.uid == u.id)
				items.add(obj("addr_id", str(a.id), "userid", str(a.uid), "name", a.name, "phone", a.phone,
						"addr", a.addr, "more", a.more, "status", a.isDefault ? "1" : "0"));
		if (items.isEmpty())
			return put(fail(r, 500, "没有收货地址"), "userAddr", new JSONArray());
		return put(ok(r), "userAddr", new JSONArray(items));
	}

	private JSONObject addrAdd(Req r) {
		User u = r.user;
		if (u == null)
			return needLogin(r);
		Addr a = new Addr();
		a.id = next("addr");
		a.uid = u.id;
		a.isDefault = true;
		for (Addr x : addrs)
			if (x.uid == u.id && x.isDefault)
				a.isDefault = false;
		addrs.add(a);
		fillAddr(a, r);
		return put(ok(r), "msg", "添加成功", "addr_id", str(a.id));
	}

	private JSONObject addrUpdate(Req r) {
		Addr a = r.user == null ? null : addr(r.user, r.get("addr_id"));
		if (a == null)
			return r.user == null ? needLogin(r) : fail(r, 0, "地址不存在");
		fillAddr(a, r);
		return put(ok(r), "msg", "修改成功");
	}

	private void fillAddr(Addr a, Req r) {
		if (r.p.containsKey("name"))
			a.name = r.get("name");
		if (r.p.containsKey("phone"))
			a.phone = r.get("phone");
		if (r.p.containsKey("addr"))
			a.addr = r.get("addr");
		if (r.p.containsKey("more"))
			a.more = r.get("more");
	}

	private JSONObject addrSet(Req r) {
		Addr a = r.user == null ? null : addr(r.user, r.get("addr_id"));
		if (a == null)
			return r.user == null ? needLogin(r) : fail(r, 0, "地址不存在");
		for (Addr x : addrs)
			if (x.uid == a.uid)
				x.isDefault = x == a;
		return put(ok(r), "msg", "设置成功");
	}

	private JSONObject addrDel(Req r) {
		Addr a = r.user == null ? null : addr(r.user, r.get("addr_id"));
		if (a == null)
			return r.user == null ? needLogin(r) : fail(r, 0, "地址不存在");
		addrs.remove(a);
		if (a.isDefault)
			for (Addr x : addrs)
				if (x.uid == a.uid) {
					x.isDefault = true;
					break;
				}
		return put(ok(r), "msg", "删除成功");
	}

	private Addr addr(User u, String id) {
		for (Addr a : addrs)
			if (a.uid == u.id && str(a.id).equals(id))
				return a;
		return null;
	}

	// ---------------------------------------------------------------- ShopCart and ShopBuy

	/** num is a change: one row per goods, a row that reaches 0 goes. */
	private JSONObject cartAdd(Req r) {
		User u = r.user;
		if (u == null)
			return needLogin(r);
		Goods g = goods(r.num("id", 0));
		if (g == null)
			return fail(r, 0, "商品不存在");
		int num = r.num("num", 1);
		CartRow row = null;
		for (CartRow c : cart)
			if (c.uid == u.id && c.goods == g)
				row = c;
		if (row == null) {
			row = new CartRow();
			row.id = next("cart");
			row.uid = u.id;
			row.goods = g;
			cart.add(row);
		}
		row.nums += num;
		row.updated = now();
		if (row.nums <= 0)
			cart.remove(row);
		return put(ok(r), "msg", "添加成功", "shopCartNum", str(myCart(u).size()));
	}

	private JSONObject cartIndex(Req r) {
		User u = r.user;
		if (u == null)
			return needLogin(r);
		List<JSONObject> items = new ArrayList<>();
		for (CartRow c : myCart(u)) {
			Goods g = c.goods;
			Round rd = current(g);
			items.add(obj("id", str(c.id), "nums", c.nums, "goodsId", str(g.id), "goodsid", str(g.id),
					"updatedate", secs(c.updated), "title", g.title, "qishu", rd.qishu, "image", g.image,
					"price", money(g.price), "fenshu", g.fenshu, "canyushu", rd.canyushu, "originprice", g.originprice,
					"limit_buy", g.limitBuy, "limit_self", limitSelf(u, rd)));
		}
		return list(r, "shopCart", items, 0);
	}

	private JSONObject cartDel(Req r) {
		User u = r.user;
		if (u == null)
			return needLogin(r);
		CartRow row = cartRow(u, r.get("id"));
		if (row == null)
			return fail(r, 0, "购物车中没有这件商品");
		cart.remove(row);
		return put(cartIndex(r), "msg", "删除成功");
	}

	private List<CartRow> myCart(User u) {
		List<CartRow> list = new ArrayList<>();
		for (CartRow c : cart)
			if (c.uid == u.id)
				list.add(c);
		return list;
	}

	private CartRow cartRow(User u, String id) {
		for (CartRow c : cart)
			if (c.uid == u.id && str(c.id).equals(id))
				return c;
		return null;
	}

	/**
	 * data = the cart rows to pay for from the balance, comma-separated "id:nums" (the counts the
	 * cart's steppers show; a bare id keeps the stored count).
	 */
	private JSONObject shopBuy(Req r) {
		User u = r.user;
		if (u == null)
			return needLogin(r);
		Set<CartRow> rows = new LinkedHashSet<>();
		for (String item : r.get("data").split(",")) {
			String[] part = item.trim().split(":");
			if (part[0].isEmpty())
				continue;
			CartRow c = cartRow(u, part[0]);
			if (c == null)
				return fail(r, 0, "购物车中没有这件商品");
			if (part.length > 1)
				c.nums = Integer.parseInt(part[1]);
			rows.add(c);
		}
		if (rows.isEmpty())
			return fail(r, 0, "请选择要结算的商品");
		double cost = 0;
		int shares = 0;
		for (CartRow c : rows) {
			int left = limitSelf(u, current(c.goods));
			if (c.nums > left)
				return fail(r, 0, c.goods.title + " 最多还能购买" + left + "人次");
			cost += c.nums * c.goods.price;
			shares += c.nums;
		}
		if (cost > u.balance + 0.001)
			return fail(r, 2, "余额不足");
		u.balance = Math.round((u.balance - cost) * 100) / 100.0;
		long time = now();
		for (CartRow c : rows) {
			buy(u.id, current(c.goods), c.nums, time, r.remote);
			cart.remove(c);
		}
		return put(ok(r), "msg", "购买成功，共参与" + shares + "人次");
	}

	// ---------------------------------------------------------------- home and goods

	private JSONObject home(Req r) {
		JSONArray types = new JSONArray();
		JSONArray seedTypes = seed.optJSONArray("types");
		for (int i = 0; i < seedTypes.length(); i++) {
			JSONObject t = seedTypes.optJSONObject(i);
			types.put(obj("id", t.optString("id"), "typename", t.optString("title"), "url_main", t.optString("url_main")));
		}
		List<JSONObject> revealing = revealItems(false), shown = showItems("");
		return put(ok(r), "sharetimes", seed.optString("sharetimes"), "sharemoney", seed.optString("sharemoney"),
				"banner", seed.optJSONArray("banners"), "type", types,
				"countdown", new JSONArray(revealing.subList(0, Math.min(4, revealing.size()))),
				"goods", new JSONArray(page(recommendItems(), 1, PAGE_SIZE)),
				"periodsShow", new JSONArray(shown.subList(0, Math.min(4, shown.size()))));
	}

	/** Open rounds, most popular first (id = round, goodsid = goods). */
	private List<JSONObject> recommendItems() {
		List<JSONObject> items = new ArrayList<>();
		for (Round rd : openRounds("hot"))
			items.add(obj("id", str(rd.id), "goodsid", str(rd.goods.id), "title", rd.goods.title, "qishu", str(rd.qishu),
					"total", rd.goods.originprice, "fenshu", rd.goods.fenshu, "canyushu", rd.canyushu, "image", rd.goods.image));
		return items;
	}

	/** Revealing and revealed rounds; Periods/news wants facepic as a whole URL. */
	private List<JSONObject> revealItems(boolean wholeFaceUrl) {
		List<JSONObject> items = new ArrayList<>();
		for (Round rd : reveals()) {
			String face = winnerFace(rd);
			if (wholeFaceUrl && face.startsWith("/"))
				face = IMG_HOST + face;
			items.add(obj("id", str(rd.id), "goodsid", str(rd.goods.id), "title", rd.goods.title, "qishu", str(rd.qishu),
					"total", rd.goods.originprice, "disclosedate", disclosedate(rd), "countdown", countdown(rd),
					"winningcode", rd.winningcode, "status", rd.status, "winuserid", rd.winuid == 0 ? "" : str(rd.winuid),
					"image", rd.goods.image, "nickname", winnerName(rd), "facepic", face, "price", money(rd.goods.price),
					"limit_buy", rd.goods.limitBuy));
		}
		return items;
	}

	/** A list item of Goods/index, limit, zero and zeropub: id is the goods id. */
	private JSONObject goodsItem(Round rd) {
		Goods g = rd.goods;
		return obj("id", str(g.id), "psid", str(rd.id), "title", g.title, "typeid", g.typeid, "description", g.description,
				"image", g.image, "canyushu", rd.canyushu, "fenshu", g.fenshu, "price", money(g.price), "qishu", str(rd.qishu),
				"originprice", g.originprice, "limit_buy", g.limitBuy, "status", rd.status);
	}

	private JSONObject goodsIndex(Req r) {
		String type = r.get("type"), q = r.get("q").toLowerCase();
		List<JSONObject> items = new ArrayList<>();
		for (Round rd : openRounds(r.get("sortType")))
			if ((type.isEmpty() || type.equals(str(rd.goods.typeid))) && rd.goods.title.toLowerCase().contains(q))
				items.add(goodsItem(rd));
		// A search (q) sends no page and has no load-more: it gets every match.
		return list(r, "goods", items, q.isEmpty() || !r.get("page").isEmpty() ? PAGE_SIZE : 0);
	}

	private JSONObject goodsLimit(Req r) {
		List<JSONObject> items = new ArrayList<>();
		for (Round rd : openRounds("jxDesc"))
			if (rd.goods.limitBuy > 0)
				items.add(goodsItem(rd));
		return list(r, "goods", items, PAGE_SIZE);
	}

	/** Zero-yuan goods (price 0): their open rounds, or (pub) their revealed rounds. */
	private JSONObject goodsZero(Req r, boolean pub) {
		List<JSONObject> items = new ArrayList<>();
		for (Round rd : pub ? reveals() : openRounds("jxDesc"))
			if (rd.goods.price == 0 && (!pub || rd.status == 1))
				items.add(goodsItem(rd));
		return list(r, "goods", items, PAGE_SIZE);
	}

	private JSONObject goodsInfo(Req r) {
		Goods g = goods(r.num("id", 0));
		Round rd = g == null ? null : round(g, r.get("period"));
		if (rd == null)
			return fail(r, 0, "商品不存在");
		return put(ok(r), "images", new JSONArray().put(g.image),
				"goods", obj("psid", str(rd.id), "goodsid", str(g.id), "typeid", g.typeid, "title", g.title, "image", g.image,
						"description", g.description, "originprice", g.originprice, "limit_buy", g.limitBuy,
						"qishu", str(rd.qishu), "fenshu", g.fenshu, "canyushu", rd.canyushu, "price", money(g.price),
						"disclosedate", disclosedate(rd), "status", rd.status, "winningcode", rd.winningcode,
						"countdown", countdown(rd), "winuserid", rd.winuid == 0 ? "" : str(rd.winuid),
						"nickname", winnerName(rd), "facepic", winnerFace(rd)));
	}

	/** The lucky codes of one user (uid, else the cookie's user) in one round. */
	private JSONObject getCode(Req r) {
		Goods g = goods(r.num("id", 0));
		Round rd = g == null ? null : round(g, r.get("qishu"));
		if (rd == null)
			return fail(r, 0, "商品不存在");
		int uid = r.num("uid", r.user == null ? 0 : r.user.id);
		List<String> codes = new ArrayList<>();
		for (Purchase p : rd.buys)
			if (p.uid == uid)
				for (int i = 0; i < p.num; i++)
					codes.add(String.valueOf(p.firstCode + i));
		return list(r, "list", codes, CODE_PAGE_SIZE);
	}

	private JSONObject goodsTypes(Req r) {
		JSONArray types = new JSONArray();
		JSONArray seedTypes = seed.optJSONArray("types");
		for (int i = 0; i < seedTypes.length(); i++) {
			JSONObject t = seedTypes.optJSONObject(i);
			types.put(obj("id", t.optString("id"), "title", t.optString("title"), "url", t.optString("url"),
					"status", t.optString("status"), "taxis", t.optString("taxis")));
		}
		return put(ok(r), "type", types);
	}

	/** The HTML description page (GET api.php?c=Goods&a=show&id=…). */
	String showPage(Req r) {
		Goods g = goods(r.num("id", 0));
		if (g == null)
			return "<html><head><meta charset=\"utf-8\"></head><body><p>商品不存在</p></body></html>";
		return "<html><head><meta charset=\"utf-8\"><title>" + esc(g.title) + "</title></head><body>"
				+ "<h3>" + esc(g.title) + "</h3><p>" + esc(g.description) + "</p><p>价值：￥" + esc(g.originprice) + "</p>"
				+ "<img src=\"" + IMG_HOST + g.image + "\" style=\"width:100%\"></body></html>";
	}

	// ---------------------------------------------------------------- Periods

	/** Past results of one goods: canyushu is the winner's share count. */
	private JSONObject periodsIndex(Req r) {
		Goods g = goods(r.num("id", 0));
		List<JSONObject> items = new ArrayList<>();
		for (Round rd : reveals())
			if (rd.goods == g && rd.status == 1)
				items.add(obj("id", str(rd.id), "winuserid", str(rd.winuid), "goodsid", str(g.id), "winningcode", rd.winningcode,
						"disclosedate", disclosedate(rd), "canyushu", str(shares(rd.winuid, rd)), "qishu", str(rd.qishu),
						"nickname", winnerName(rd), "facepic", winnerFace(rd)));
		return list(r, "periodsShow", items, 0);
	}

	/** Buyers of one round, latest first. */
	private JSONObject periodsChanyu(Req r) {
		Goods g = goods(r.num("id", 0));
		Round rd = g == null ? null : round(g, r.get("qishu"));
		if (rd == null)
			return fail(r, 0, "商品不存在");
		List<JSONObject> items = new ArrayList<>();
		for (int i = rd.buys.size() - 1; i >= 0; i--) {
			Purchase p = rd.buys.get(i);
			User u = user(p.uid);
			items.add(obj("id", str(p.id), "goodsid", str(g.id), "userid", str(p.uid), "creatdate", secs(p.time),
					"qishu", str(rd.qishu), "count", str(p.num), "nickname", u.nickname, "facepic", u.facepic, "addr", p.addr));
		}
		return list(r, "periodsShow", items, 0);
	}

	// ---------------------------------------------------------------- shows

	private JSONObject showIndex(Req r) {
		return list(r, "periodsShow", showItems(r.get("uid")), PAGE_SIZE);
	}

	/** Shows, newest first, all or one user's; a show has three pictures, blank ones if it has fewer photos. */
	private List<JSONObject> showItems(String uid) {
		List<JSONObject> items = new ArrayList<>();
		for (int i = shows.size() - 1; i >= 0; i--) {
			Show s = shows.get(i);
			if (!uid.isEmpty() && !uid.equals(str(s.uid)))
				continue;
			User u = user(s.uid);
			items.add(obj("id", str(s.id), "goodsid", str(s.goodsId), "qishu", str(s.qishu), "userid", str(s.uid),
					"title", s.title, "content", s.content, "pic1", pic(s, 0), "pic2", pic(s, 1), "pic3", pic(s, 2),
					"creatdate", secs(s.time), "nickname", u.nickname, "facepic", u.facepic));
		}
		return items;
	}

	private static String pic(Show s, int i) {
		return i < s.pics.size() ? s.pics.get(i) : NO_PIC;
	}

	/** PeriodsShowAdd/index (multipart): a logged-in user posts a show with photos image1..n. */
	private JSONObject showAdd(Req r) {
		User u = r.user;
		if (u == null)
			return needLogin(r);
		Goods g = goods(r.num("goodsId", 0));
		if (g == null)
			return fail(r, 0, "商品不存在");
		Show s = new Show();
		s.id = next("show");
		s.uid = u.id;
		s.goodsId = g.id;
		s.qishu = r.num("qishu", 0);
		s.title = r.get("title");
		s.content = r.get("content");
		s.time = now();
		for (int i = 1; r.files.containsKey("image" + i); i++) {
			byte[] img = r.files.get("image" + i);
			String path = "/upload/show" + s.id + "_" + i + (isPng(img) ? ".png" : ".jpg");
			uploads.put(path, img);
			s.pics.add(path);
		}
		shows.add(s);
		return put(ok(r), "msg", "晒单成功");
	}

	// ---------------------------------------------------------------- Recharge

	private JSONObject rechargeIndex(Req r) {
		User u = r.user;
		if (u == null)
			return needLogin(r);
		double cost;
		try {
			cost = Double.parseDouble(r.get("cost"));
		} catch (NumberFormatException e) {
			cost = 0;
		}
		if (!(cost > 0))
			return fail(r, 0, "充值金额不正确");
		Order o = newOrder(u.id, Math.round(cost * 100) / 100.0, now());
		return put(ok(r), "order_code", o.code, "callback_url", "http://app-server.example/api.php?c=Recharge&a=appCallback");
	}

	private Order newOrder(int uid, double cost, long time) {
		Order o = new Order();
		o.id = next("order");
		o.uid = uid;
		o.cost = cost;
		o.time = time;
		o.code = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(time)) + String.format("%04d", o.id);
		orders.add(o);
		return o;
	}

	/** data = {"order_code":…,"sign":md5("order_code="+oc+"&KEY="+key)}: a right sign pays the order once. */
	private JSONObject rechargeCallback(Req r) {
		String oc, sign;
		try {
			JSONObject d = new JSONObject(r.get("data"));
			oc = d.optString("order_code");
			sign = d.optString("sign");
		} catch (JSONException e) {
			return fail(r, 0, "数据错误");
		}
		Order o = null;
		for (Order x : orders)
			if (x.code.equals(oc))
				o = x;
		if (o == null)
			return fail(r, 0, "订单不存在");
		if (!md5("order_code=" + oc + "&KEY=" + System.getProperty("mall.signkey", "YOUR_SIGN_KEY")).equalsIgnoreCase(sign))
			return fail(r, 0, "签名错误");
		if (o.paid)
			return put(ok(r), "msg", "订单已支付");
		o.paid = true;
		User u = user(o.uid);
		u.balance = Math.round((u.balance + o.cost) * 100) / 100.0;
		return put(ok(r), "msg", "充值成功");
	}

	// ---------------------------------------------------------------- images

	/** An uploaded picture or a file of stubs/server/images, by URL path; null if there is none. */
	byte[] image(String path) throws IOException {
		if (uploads.containsKey(path))
			return uploads.get(path);
		File f = new File(dir, path.substring(1));
		if (!path.startsWith("/images/") || path.contains("..") || !f.isFile())
			return null;
		return Files.readAllBytes(f.toPath());
	}

	static boolean isPng(byte[] b) {
		return b.length > 4 && b[0] == (byte) 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
	}

	// ---------------------------------------------------------------- lookups and answers

	private User user(int id) {
		for (User u : users)
			if (u.id == id)
				return u;
		return null;
	}

	private User userByPhone(String phone) {
		for (User u : users)
			if (!phone.isEmpty() && u.phone.equals(phone))
				return u;
		return null;
	}

	private Goods goods(int id) {
		for (Goods g : goods)
			if (g.id == id)
				return g;
		return null;
	}

	private String winnerName(Round rd) {
		return rd.winuid == 0 ? "" : user(rd.winuid).nickname;
	}

	private String winnerFace(Round rd) {
		return rd.winuid == 0 ? NO_FACE : user(rd.winuid).facepic;
	}

	private JSONObject ok(Req r) {
		return obj("code", 1, "cookie", r.cookie, "uid", r.user == null ? "" : str(r.user.id));
	}

	private JSONObject fail(Req r, int code, String msg) {
		return put(ok(r), "code", code, "msg", msg);
	}

	private JSONObject needLogin(Req r) {
		return fail(r, 0, "请先登录");
	}

	/** A list answer: size items a page at the page asked for (echoed), else (size 0) everything as page 1 of 1. */
	private JSONObject list(Req r, String key, List<?> items, int size) {
		int page = size > 0 ? Math.max(1, r.num("page", 1)) : 1;
		List<?> shown = size > 0 ? page(items, page, size) : items;
		int pages = size > 0 ? Math.max(1, (items.size() + size - 1) / size) : 1;
		return put(ok(r), "page", page, "pages", pages, "count", items.size(), "total", items.size(),
				"row", shown.size(), key, new JSONArray(shown));
	}

	private static <T> List<T> page(List<T> items, int page, int size) {
		long from = Math.min(items.size(), (page - 1L) * size);
		return items.subList((int) from, (int) Math.min(items.size(), from + size));
	}

	static JSONObject obj(Object... kv) {
		return put(new JSONObject(), kv);
	}

	static JSONObject put(JSONObject o, Object... kv) {
		try {
			for (int i = 0; i < kv.length; i += 2)
				o.put((String) kv[i], kv[i + 1]);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return o;
	}

	static String token() {
		byte[] b = new byte[16];
		RANDOM.nextBytes(b);
		return hex(b);
	}

	static String md5(String s) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02x", x));
		return sb.toString();
	}

	private static String str(int n) {
		return String.valueOf(n);
	}

	private static String secs(long ms) {
		return String.valueOf(ms / 1000);
	}

	private static String money(double d) {
		return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
