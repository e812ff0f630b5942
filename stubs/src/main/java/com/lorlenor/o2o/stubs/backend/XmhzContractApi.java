// Stand-in for the app's backend, mutual-aid contracts: a member's contract order (made for each member's car when the
// owner's quote goes ahead, for the group's period; listed in the order centre's mutual-aid tab), its coupons, the
// order to pay (amount computed from the contract, the compulsory insurance bought along and the coupons chosen; its
// trade is the user's to pay, and once the app reports it paid the contract and its row are paid) and the contact and
// mailing address given after paying; the member's claims (compensations; a contract starts with
// the data file's claims for its car), their details,
// accepting one with the payout card or refusing it, each claim's records, and its photos (an upload address handed
// out per photo takes the photo's file and then serves it; the photos sent back must have been uploaded there).
package com.lorlenor.o2o.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class XmhzContractApi {
	private final JsonObject data;
	private final Api api;
	private final BackendServer s;
	/** per phone: the member's contracts, their rows in the order centre, coupons, orders and claims */
	private final Map<String, JsonObject> users = new HashMap<>();
	private int trades = 1;
	private int tokens = 1;
	private int ids = 9000;
	private final String uploadUrl;
	/** the photos uploaded, by upload address */
	private final Map<String, byte[]> photos = new java.util.concurrent.ConcurrentHashMap<>();
	private static final String[] GROUPS = {"getlicenseinfo", "nodutyorder", "payfotoinfo", "trafficinfo"};

	XmhzContractApi(BackendServer s, Api api) {
		data = s.data("xmhzcontract.json");
		this.api = api;
		this.s = s;
		uploadUrl = "http://127.0.0.1:" + s.server.getAddress().getPort() + "/claimphoto/";
		s.server.createContext("/claimphoto/", this::servePhoto);
		s.signed("/cooperation/contract/detail/get", (c, r) -> r.add("contractorder", contract(c).deepCopy()));
		s.signed("/user/order/xmhz/get", (c, r) -> r.add("orders", user(c).getAsJsonArray("rows").deepCopy()));
		s.signed("/cooperation/coupon/get", (c, r) -> {
			r.add("coupons", user(c).getAsJsonArray("coupons").deepCopy());
			r.add("maxusecoupfee", data.get("maxusecoupfee"));
		});
		s.signed("/cooperation/contract/order/pay", this::orderPay);
		s.signed("/cooperation/contract/update", this::contractUpdate);
		s.signed("/cooperation/claims/list/v2/get", (c, r) -> {
			r.add("claimlist", user(c).getAsJsonArray("claims").deepCopy());
			r.add("banknodesc", data.get("banknodesc"));
		});
		s.signed("/cooperation/claim/confirm", this::claimConfirm);
		s.signed("/cooperation/claim/piclist/get", this::piclist);
		s.signed("/cooperation/claim/upload/token/get", (c, r) -> {
			JsonObject token = new JsonObject();
			token.addProperty("picurl", uploadUrl + tokens++ + ".jpg");
			user(c).getAsJsonArray("tokens").add(token.get("picurl"));
			JsonArray list = new JsonArray();
			list.add(token);
			r.add("data", list);
		});
		s.signed("/cooperation/claim/pic/submit", this::picSubmit);
		s.signed("/cooperation/claims/list/get", (c, r) -> r.add("claimlist", claim(c).getAsJsonArray("records").deepCopy()));
	}

	private JsonObject user(BackendServer.Call c) {
		return user(c.session.phone);
	}

	private JsonObject user(String phone) {
		return users.computeIfAbsent(phone, p -> {
			JsonObject u = new JsonObject();
			u.add("contracts", new JsonArray());
			u.add("rows", new JsonArray());
			u.add("coupons", data.getAsJsonArray("coupons").deepCopy());
			u.add("orders", new JsonArray());
			u.add("claims", new JsonArray());
			u.add("tokens", new JsonArray());
			return u;
		});
	}

	/**
	 * The contract of a member of a group whose quote went ahead: the member's car, the car's share as its total (fee
	 * the service fee in it), a year from the group's start; its row in the order centre (to pay: the total less the
	 * contract's discount) and the data file's claims for the car.
	 */
	long make(JsonObject m, double share, double fee, java.time.LocalDate start) {
		String phone = m.get("phone").getAsString(), plate = m.get("licensenumber").getAsString();
		String nickname = api.user(phone).info.get("nickname").getAsString(), name = nickname.isEmpty() ? phone : nickname;
		java.time.LocalDate end = start.plusYears(1).minusDays(1);
		JsonObject u = user(phone), contract = data.getAsJsonObject("contract").deepCopy(), row = new JsonObject();
		long id = ++ids;
		contract.addProperty("contractid", id);
		contract.addProperty("insurancedname", name);
		contract.addProperty("licencenumber", plate);
		contract.addProperty("total", share);
		contract.addProperty("contractperiod", start + "/" + end);
		contract.addProperty("insstarttime", start.toString());
		contract.addProperty("insendtime", end.toString());
		contract.addProperty("insperiod", start + "至" + end);
		u.getAsJsonArray("contracts").add(contract);
		row.addProperty("contractid", id);
		row.addProperty("brandlogo", "");
		row.addProperty("licensenumber", plate);
		row.addProperty("createtime", java.time.LocalDate.now().toString());
		row.addProperty("insstarttime", start.toString());
		row.addProperty("insendtime", end.toString());
		row.addProperty("sharemoney", String.format("%.2f", share - fee));
		row.addProperty("memberfee", String.format("%.2f", fee));
		row.addProperty("fee", String.format("%.2f", share - contract.get("couponmoney").getAsDouble()));
		row.addProperty("status", 1);
		row.addProperty("statusdesc", "待支付");
		u.getAsJsonArray("rows").add(row);
		for (JsonElement e : data.getAsJsonArray("claims")) {
			JsonObject claim = e.getAsJsonObject().deepCopy();
			claim.addProperty("claimid", ++ids);
			claim.addProperty("licensenum", plate);
			claim.addProperty("ownername", name);
			claim.add("records", new JsonArray());
			JsonObject photos = new JsonObject();
			for (String group : GROUPS) {
				photos.add(group, new JsonArray());
			}
			claim.add("photos", photos);
			record(claim, 0, "已报案");
			u.getAsJsonArray("claims").add(claim);
		}
		return id;
	}

	private JsonObject contract(BackendServer.Call c) {
		return contract(c.session.phone, (long) c.num("contractid", -1));
	}

	JsonObject contract(String phone, long id) {
		return Api.find(user(phone).getAsJsonArray("contracts"), "contractid", id, "订单不存在");
	}

	/**
	 * The fee: contract total less its discount, plus the compulsory insurance when bought along, less the coupons (at
	 * most maxusecoupfee); 0.01 at least. Its trade is the user's to pay; reported paid, the contract is paid.
	 */
	private void orderPay(BackendServer.Call c, JsonObject r) {
		JsonObject contract = contract(c);
		if (contract.get("status").getAsInt() != 1) {
			throw new BackendServer.Fail(-1, "订单已支付");
		}
		double ins = (int) c.num("proxybuy", 0) == 1 ? contract.get("forcefee").getAsDouble() + contract.get("taxshipfee").getAsDouble() : 0;
		double fee = contract.get("total").getAsDouble() - contract.get("couponmoney").getAsDouble() + ins;
		double coupons = 0;
		String cids = c.str("cids");
		for (String cid : cids == null || cids.isEmpty() ? new String[0] : cids.split(",")) {
			coupons += coupon(c, cid).get("amount").getAsDouble();
		}
		fee = Math.max(0.01, fee - Math.min(coupons, data.get("maxusecoupfee").getAsDouble()));
		JsonObject order = new JsonObject();
		order.addProperty("tradeno", "XMHZ" + contract.get("contractid").getAsLong() + "-" + trades++);
		order.addProperty("fee", Math.round(fee * 100) / 100.0);
		order.addProperty("cids", cids);
		order.addProperty("paychannel", (int) c.num("paychannel", 0));
		user(c).getAsJsonArray("orders").add(order);
		r.addProperty("tradeno", order.get("tradeno").getAsString());
		String phone = c.session.phone;
		// its own kind: the order centre lists it in the mutual-aid tab, not among the other orders
		s.trade(phone, order.get("tradeno").getAsString(), "XMHZ", contract.get("xmddname").getAsString(),
				contract.get("licencenumber").getAsString(), (int) Math.round(contract.get("total").getAsDouble() + ins),
				order.get("fee").getAsDouble(), () -> paid(phone, contract));
	}

	/** The contract's trade was paid: the contract and its row in the order centre are paid (status 2). */
	private void paid(String phone, JsonObject contract) {
		if (contract.get("status").getAsInt() == 1) {
			contract.addProperty("status", 2);
			JsonObject row = Api.find(user(phone).getAsJsonArray("rows"), "contractid", contract.get("contractid").getAsLong(), null);
			row.addProperty("status", 2);
			row.addProperty("statusdesc", "已支付");
		}
	}

	private JsonObject coupon(BackendServer.Call c, String cid) {
		for (JsonElement e : user(c).getAsJsonArray("coupons")) {
			if (e.getAsJsonObject().get("cid").getAsString().equals(cid.trim())) {
				return e.getAsJsonObject();
			}
		}
		throw new BackendServer.Fail(-1, "代金券不可用");
	}

	private void contractUpdate(BackendServer.Call c, JsonObject r) {
		JsonObject contract = contract(c);
		String phone = c.str("phone");
		if (c.str("name") == null || c.str("name").isEmpty() || phone == null || !phone.matches("1\\d{10}")
				|| c.str("address") == null || c.str("address").isEmpty()) {
			throw new BackendServer.Fail(-1, "请填写完整的联系人、手机号与地址");
		}
		contract.addProperty("contactname", c.str("name"));
		contract.addProperty("contactphone", phone);
		contract.addProperty("address", c.str("address"));
		contract.addProperty("finishaddress", 1);
	}

	private JsonObject claim(BackendServer.Call c) {
		for (JsonElement e : user(c).getAsJsonArray("claims")) {
			if (e.getAsJsonObject().get("claimid").getAsLong() == (long) c.num("claimid", -1)) {
				return e.getAsJsonObject();
			}
		}
		throw new BackendServer.Fail(-1, "补偿不存在");
	}

	/** type 1: the claim's detail; 2: the payout card of an offered claim (status 1 -> 2); 3: the offer refused (status 1 -> 20). */
	private void claimConfirm(BackendServer.Call c, JsonObject r) {
		JsonObject claim = claim(c);
		int type = (int) c.num("type", 0);
		if (type == 2 || type == 3) {
			if (claim.get("status").getAsInt() != 1) {
				throw new BackendServer.Fail(-1, "该补偿当前不能处理");
			}
			if (type == 2) {
				String card = c.str("bankcardno") == null ? "" : c.str("bankcardno").replace(" ", "");
				if (!card.matches("\\d{16,19}")) {
					throw new BackendServer.Fail(-1, "请输入正确的借记卡卡号");
				}
				claim.addProperty("bankcardno", card);
				state(claim, 2, "补偿中", "补偿款将打入尾号" + card.substring(card.length() - 4) + "的银行卡");
			} else {
				state(claim, 20, "已拒绝", "客服将与您联系");
			}
		} else if (type != 1) {
			throw new BackendServer.Fail(-1, "参数错误");
		}
		r.add("statusdesc", claim.get("statusdesc"));
		r.add("status", claim.get("status"));
		r.add("accidenttime", claim.get("accidenttime"));
		r.add("accidentaddress", claim.get("accidentaddress"));
		r.add("claimfee", claim.get("claimfee"));
		r.add("cardno", claim.get("bankcardno"));
		r.add("insurancename", claim.get("ownername"));
	}

	private static void state(JsonObject claim, int status, String statusdesc, String detail) {
		claim.addProperty("status", status);
		claim.addProperty("statusdesc", statusdesc);
		claim.addProperty("detailstatusdesc", detail);
		record(claim, status == 2 ? 3 : 1, statusdesc);
	}

	/** A record of the claim: its state then (detailstatus 3 and up is settled). */
	private static void record(JsonObject claim, int detailstatus, String statusdesc) {
		JsonObject rec = new JsonObject();
		rec.addProperty("claimid", claim.get("claimid").getAsLong());
		rec.addProperty("licensenum", claim.get("licensenum").getAsString());
		rec.addProperty("detailstatus", detailstatus);
		rec.addProperty("statusdesc", statusdesc);
		rec.addProperty("detailstatusdesc", claim.get("detailstatusdesc").getAsString());
		rec.addProperty("accidentdesc", claim.get("accidentdesc").getAsString());
		rec.addProperty("claimfee", claim.get("claimfee").getAsDouble());
		rec.addProperty("lstupdatetime", java.time.LocalDate.now().toString());
		claim.getAsJsonArray("records").add(rec);
	}

	/** The claim's photos by group; while it waits for photos (status -1, 4, 5) every group takes more. */
	private void piclist(BackendServer.Call c, JsonObject r) {
		JsonObject claim = claim(c);
		int status = claim.get("status").getAsInt();
		boolean open = status == -1 || status == 4 || status == 5;
		r.add("orderinfo", claim.getAsJsonObject("photos").deepCopy());
		JsonArray flags = new JsonArray();
		for (int i = 0; i < GROUPS.length; i++) {
			flags.add(open ? (int) '1' : (int) '0');
		}
		r.add("photoflag", flags);
	}

	/** The photos sent (upload addresses handed out) join their groups; the claim goes to review (status 0). */
	private void picSubmit(BackendServer.Call c, JsonObject r) {
		JsonObject claim = claim(c);
		int status = claim.get("status").getAsInt();
		if (status != -1 && status != 4 && status != 5) {
			throw new BackendServer.Fail(-1, "该补偿当前不能上传照片");
		}
		JsonArray handedOut = user(c).getAsJsonArray("tokens");
		int added = 0;
		for (String g : GROUPS) {
			String sent = c.str(g);
			for (JsonElement url : sent == null || sent.isEmpty() ? new JsonArray() : JsonParser.parseString(sent).getAsJsonArray()) {
				if (!handedOut.contains(url) || !photos.containsKey(url.getAsString())) {
					throw new BackendServer.Fail(-1, "照片未上传");
				}
				JsonObject photo = new JsonObject();
				photo.add("thumbnail", url);
				photo.add("picurl", url);
				claim.getAsJsonObject("photos").getAsJsonArray(g).add(photo);
				added++;
			}
		}
		if (added == 0) {
			throw new BackendServer.Fail(-1, "请上传照片");
		}
		state(claim, 0, "审核中", "照片已提交，等待审核");
	}

	/** An upload address: a POST (multipart) keeps the file sent, a GET gives it back. */
	private void servePhoto(com.sun.net.httpserver.HttpExchange ex) throws IOException {
		String url = uploadUrl + ex.getRequestURI().getPath().substring("/claimphoto/".length());
		if ("POST".equals(ex.getRequestMethod())) {
			// ISO-8859-1 keeps every byte as one char: the file is what lies between the part's headers and the next boundary
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			int start = body.indexOf("\r\n\r\n", body.indexOf("filename="));
			int end = body.indexOf("\r\n--", start + 4);
			JsonObject r = new JsonObject();
			if (start < 0 || end < 0) {
				r.addProperty("rc", -1);
				r.addProperty("error", "没有照片");
			} else {
				photos.put(url, body.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1));
				r.addProperty("rc", 0);
				r.addProperty("newmsg", 0);
				JsonArray urls = new JsonArray();
				urls.add(url);
				r.add("urls", urls);
			}
			BackendServer.send(ex, 200, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
		} else {
			byte[] photo = photos.get(url);
			BackendServer.send(ex, photo == null ? 404 : 200, "image/jpeg", photo == null ? new byte[0] : photo);
		}
	}
}
