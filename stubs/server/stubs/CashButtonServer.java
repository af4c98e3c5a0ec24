package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A stand-in for the cash-button SDK's rewards server. It keeps, in memory, the guest accounts it
 * hands out (access token, user id, cash, coins, tickets used, box states and the events waiting
 * for the user) and the settings of each app id, and answers from that store.
 * Coins, box states, settings and events are what the service's other side would credit or
 * post; here a test's own calls (addCoin, setBoxAvailable, setBoxReward, putSettings, postEvent) give them.
 * Opening a box that is available adds its reward to the cash; one that is not gets 404.
 * Answers are {"result": {...}}; a call without a known access token gets 401 with {"error": {...}}, every call
 * while the service is under maintenance (inspection set) 503; a refused call 404 with the reason in its message.
 * The suggestion and contact pages the SDK opens in the browser are plain HTML pages.
 */
public final class CashButtonServer extends StubServer {
    public static final String URL_PROPERTY = "zenrovel.cashbutton.url";

    /** one account */
    public static final class Account {
        public final String userID;
        public final String providerUserID;
        public int cash;
        public int coin;
        public int accumulatedCash;
        public int cashTicketCount;
        final Map<String, Integer> ticketsUsed = new ConcurrentHashMap<>();
        final Map<String, Boolean> boxAvailable = new ConcurrentHashMap<>();
        final Map<String, Boolean> boxOpened = new ConcurrentHashMap<>();
        final Map<String, Integer> boxReward = new ConcurrentHashMap<>();
        /** the install referrer the app posted, null until then */
        public String referrer;
        /** the user who invited this one */
        public String invitedBy;
        /** the phone number of the profile, once verified */
        public String phoneNumber;
        /** the codes sent by text message: verification id -> {phone number, code} */
        final Map<String, String[]> verifications = new ConcurrentHashMap<>();
        /** the reward inquiries the user sent, as their JSON bodies */
        public final java.util.List<String> inquiries = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** the changes of the cash, oldest first: {"title","amount","date"} */
        final java.util.List<String> history = new java.util.ArrayList<>();
        /** the member profile once the user joined (empty for a guest) */
        public String nickname = "";
        public String email = "";
        /** the member's recovery code (the request id of the join) */
        public String memberCode = "";
        /** the attendance mission: its popup (image, notice) and its days {itemName, missionActionValue, isDone, giveID} */
        String missionPopupImgUrl = "";
        String missionNoticeID = "";
        final java.util.List<String[]> missionDays = new java.util.ArrayList<>();
        final java.util.Set<String> missionRewarded = new java.util.HashSet<>();
        /** the last code sent (what the user reads on the phone) */
        public String lastCode;
        String verifiedPhone;
        /** the user's journey with each offerwall ad: advertise id -> {journeyState, impressionID, clickID, clickDateTime} */
        final Map<String, String[]> offerWallJourneys = new ConcurrentHashMap<>();
        /** the items the user got (vouchers): store id -> {name, pinNumber, opened, usedUp} */
        final Map<String, String[]> inventory = new java.util.LinkedHashMap<>();
        /** whether a click on the reward-CPC banner gives cash now */
        public boolean bannerRewardable;
        /** the user's group (level) and whether the user rose to it, as the service ranks the user */
        public String userGroupName = "";
        public boolean userLevelUp;
        final Queue<String> events = new ArrayDeque<>();

        Account(String userID, String providerUserID) {
            this.userID = userID;
            this.providerUserID = providerUserID;
        }
    }

    private final Map<String, Account> byToken = new ConcurrentHashMap<>();
    private final Map<String, Account> byUser = new ConcurrentHashMap<>();
    private final Map<String, String> settings = new ConcurrentHashMap<>();
    /** what an inquiry about an ad must tell (ad id -> message) */
    private final Map<String, String> contactRequireMessages = new ConcurrentHashMap<>();
    /** the terms pages (id -> html) the web view of the terms screen loads */
    private final Map<String, String> terms = new ConcurrentHashMap<>();
    /** the notices, in the order they were put (newest last) */
    private final Map<String, String> notices = new java.util.LinkedHashMap<>();
    /** the dock's dashboard items, in their order: {"itemType","itemCode","title"} */
    private final java.util.List<String> dashboard = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** the picked news, in their order: {"newsID","title","author","pubDate","image","link"} */
    private final java.util.List<String> news = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** how many news one page of the news pick holds */
    static final int NEWS_PAGE_SIZE = 20;
    /** the crash reports and event logs posted, as their JSON bodies */
    public final java.util.List<String> logs = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** the offerwall's ads, in their order: advertise id -> {title, reward, productID, actionName, packageName, landingUrl} */
    private final Map<String, String[]> offerWalls = new java.util.LinkedHashMap<>();
    /** the offerwall's tabs, in their order: {"tabName","journeyStates"} */
    private final java.util.List<String> offerWallTabs = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** the withdrawal products, in their order: {name, won, cash} */
    private final java.util.List<String[]> bankingProducts = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** the banks: code -> name */
    private final Map<String, String> banks = new java.util.LinkedHashMap<>();
    /** the accounts the banks know: "code/number" -> holder's name */
    private final Map<String, String> bankAccounts = new ConcurrentHashMap<>();
    /** the withdrawals made, as their JSON bodies */
    public final java.util.List<String> transfers = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** the notice while the whole service is under maintenance (null: open): every call gets 503 with it */
    public volatile String inspection;
    /** the notice while withdrawals are closed (null: open) */
    public volatile String bankingMaintenance;
    /** the roulette games, in their order: id -> {title, tickets a play takes, cash a play gives} */
    private final Map<String, String[]> rouletteGames = new java.util.LinkedHashMap<>();
    /** the roulette's winners, the newest first: {"nickname","reward"} */
    private final java.util.List<String> rouletteWinners = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** whether the external offerwall is open */
    public boolean useExternalOfferWall;
    /** what a rewarded click on the reward-CPC banner gives */
    public int bannerReward;
    private int nextUser = 1;
    private final java.util.Random random = new java.util.Random();

    private CashButtonServer(int port) throws IOException {
        super(port);
    }

    public static CashButtonServer start(int port) throws IOException {
        CashButtonServer s = new CashButtonServer(port);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }



    // ---- the service's other side (a test's own calls) ----

    public void putSettings(String appID, String settingsJson) {
        settings.put(appID, settingsJson);
    }

    public Account account(String userID) {
        return byUser.get(userID);
    }

    public synchronized void addCoin(String userID, int coin) {
        byUser.get(userID).coin += coin;
    }

    public void setBoxAvailable(String userID, String box, boolean available) {
        byUser.get(userID).boxAvailable.put(box, available);
    }

    public void setContactRequireMessage(String advertiseID, String message) {
        contactRequireMessages.put(advertiseID, message);
    }

    public void putTerms(String id, String html) {
        terms.put(id, html);
    }

    /** a notice ({"key","title","content","date"}) */
    public synchronized void putNotice(String key, String title, String content, String date) {
        notices.put(key, "{\"key\":" + quote(key) + ",\"title\":" + quote(title) + ",\"content\":" + quote(content)
                + ",\"date\":" + quote(date) + "}");
    }

    /** an item of the dock's dashboard (itemType: OFFERWALL, PICK, PURCHASE, BANKING, DEFAULT_FRIEND_INVITE) */
    public void addDashboardItem(String itemType, String itemCode, String title) {
        dashboard.add("{\"itemType\":" + quote(itemType) + ",\"itemCode\":" + quote(itemCode) + ",\"title\":" + quote(title) + "}");
    }

    /** a picked news article (pubDate as ISO date-time) */
    public void addNews(String newsID, String title, String author, String pubDate, String image, String link) {
        news.add("{\"newsID\":" + quote(newsID) + ",\"title\":" + quote(title) + ",\"author\":" + quote(author)
                + ",\"pubDate\":" + quote(pubDate) + ",\"image\":" + quote(image) + ",\"link\":" + quote(link) + "}");
    }

    /** the user's attendance mission popup (image and notice) */
    public synchronized void setMission(String userID, String popupImgUrl, String noticeID) {
        Account account = byUser.get(userID);
        account.missionPopupImgUrl = popupImgUrl;
        account.missionNoticeID = noticeID;
    }

    /** a day of the user's attendance mission */
    public synchronized void addMissionDay(String userID, String itemName, String missionActionValue, boolean done, String giveID) {
        byUser.get(userID).missionDays.add(new String[] {itemName, missionActionValue, String.valueOf(done), giveID});
    }

    /** an ad of the offerwall (productID: CPI, CPFL, CPIF, CPA) */
    public synchronized void addOfferWall(String advertiseID, String title, int reward, String productID, String actionName,
                                          String packageName, String landingUrl) {
        offerWalls.put(advertiseID, new String[] {title, String.valueOf(reward), productID, actionName, packageName, landingUrl});
    }

    /** a tab of the offerwall, listing the ads in the given journey states (none: all) */
    public void addOfferWallTab(String tabName, String... journeyStates) {
        java.util.List<String> states = new java.util.ArrayList<>();
        for (String state : journeyStates) {
            states.add(quote(state));
        }
        offerWallTabs.add("{\"tabName\":" + quote(tabName) + ",\"journeyStates\":[" + String.join(",", states) + "]}");
    }

    /** the user's journey state with the ad (NONE until a click) */
    public synchronized String offerWallJourney(String userID, String advertiseID) {
        String[] journey = byUser.get(userID).offerWallJourneys.get(advertiseID);
        return journey == null ? "NONE" : journey[0];
    }

    /** a voucher the user got, its barcode not opened yet */
    public synchronized void addInventoryItem(String userID, String storeID, String name, String pinNumber) {
        byUser.get(userID).inventory.put(storeID, new String[] {name, pinNumber, "false", "false"});
    }

    /** whether the user marked the voucher used up */
    public synchronized boolean inventoryItemUsedUp(String userID, String storeID) {
        return Boolean.parseBoolean(byUser.get(userID).inventory.get(storeID)[3]);
    }

    public void addBankingProduct(String name, int won, int cash) {
        bankingProducts.add(new String[] {name, String.valueOf(won), String.valueOf(cash)});
    }

    public synchronized void addBank(String bankCode, String name) {
        banks.put(bankCode, name);
    }

    /** an account a bank knows, with its holder's name */
    public void addBankAccount(String bankCode, String accountNumber, String holder) {
        bankAccounts.put(bankCode + "/" + accountNumber, holder);
    }

    public synchronized void addRouletteGame(String rouletteID, String title, int tickets, int reward) {
        rouletteGames.put(rouletteID, new String[] {title, String.valueOf(tickets), String.valueOf(reward)});
    }

    /** what the box gives when it is opened next */
    public void setBoxReward(String userID, String box, int reward) {
        byUser.get(userID).boxReward.put(box, reward);
    }

    /** queues a polling event ({"event": name, "data": dataJson}) for the user */
    public synchronized void postEvent(String userID, String event, String dataJson) {
        byUser.get(userID).events.add("{\"event\":" + quote(event) + (dataJson == null ? "" : ",\"data\":" + dataJson) + "}");
    }

    // ---- the SDK's calls ----

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String notice = inspection;
        if (notice != null) {
            answer(exchange, 503, "{\"error\":{\"code\":\"err_inspection\",\"message\":" + quote(notice) + "}}");
            return;
        }
        if (method.equals("POST") && path.equals("/account/guest")) {
            Account account;
            String token = UUID.randomUUID().toString();
            synchronized (this) {
                int n = nextUser++;
                account = new Account("u" + n, String.format("%08d", n));
            }
            byToken.put(token, account);
            byUser.put(account.userID, account);
            answer(exchange, 200, "{\"result\":{\"accessToken\":" + quote(token) + ",\"userID\":" + quote(account.userID)
                    + ",\"providerUserID\":" + quote(account.providerUserID) + "}}");
            return;
        }
        if (method.equals("GET") && path.startsWith("/terms/")) {
            String html = terms.get(path.substring("/terms/".length()));
            byte[] bytes = (html == null ? "" : html).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(html == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        if (method.equals("GET") && (path.equals("/support/suggestion") || path.equals("/support/contact"))) {
            String query = exchange.getRequestURI().getQuery();
            byte[] bytes = ("<html><body><h1>" + (path.endsWith("suggestion") ? "제안하기" : "캐시버튼 문의") + "</h1>"
                    + (query == null ? "" : "<p>" + query.replace("<", "&lt;") + "</p>") + "</body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Account account = authorization == null ? null : byToken.get(authorization.replaceFirst("^Bearer ", ""));
        if (account == null) {
            answer(exchange, 401, "{\"error\":{\"code\":\"err_unauthorized\",\"message\":\"로그인 정보가 만료되었습니다.\"}}");
            return;
        }
        String result;
        String reason;
        synchronized (this) {
            refusal = null;
            result = route(method, path, account, exchange, body);
            reason = refusal == null ? "요청한 정보를 찾을 수 없습니다." : refusal;
        }
        if (result == null) {
            answer(exchange, 404, "{\"error\":{\"code\":\"err_not_found\",\"message\":" + quote(reason) + "}}");
        } else {
            answer(exchange, 200, "{\"result\":" + result + "}");
        }
    }

    /** why the call being answered was refused (null: not found) */
    private String refusal;

    /** refuses the call with the reason the user reads */
    private String refuse(String reason) {
        refusal = reason;
        return null;
    }

    private String route(String method, String path, Account account, HttpExchange exchange, String body) {
        if (method.equals("POST") && path.startsWith("/log/")) {
            logs.add(body);
            return "{}";
        }
        if (method.equals("GET") && path.equals("/app/settings")) {
            String appID = exchange.getRequestHeaders().getFirst("X-App-Id");
            return settings.getOrDefault(appID == null ? "" : appID, "{}");
        }
        if (method.equals("GET") && path.equals("/client/event")) {
            String event = account.events.poll();
            return event == null ? "{}" : "{\"onEvent\":" + event + "}";
        }
        if (method.equals("GET") && path.startsWith("/support/contact/reward/")) {
            return "{\"contactRequireMsg\":" + quote(contactRequireMessages.getOrDefault(path.substring("/support/contact/reward/".length()), "")) + "}";
        }
        if (method.equals("GET") && path.equals("/support/contact/reward")) {
            java.util.List<String> newestFirst = new java.util.ArrayList<>(account.inquiries);
            java.util.Collections.reverse(newestFirst);
            return "{\"items\":[" + String.join(",", newestFirst) + "]}";
        }
        if (method.equals("POST") && path.equals("/support/contact/reward")) {
            account.inquiries.add(body);
            return "{}";
        }
        if (method.equals("GET") && path.equals("/cash/history")) {
            java.util.List<String> newestFirst = new java.util.ArrayList<>(account.history);
            java.util.Collections.reverse(newestFirst);
            return "{\"items\":[" + String.join(",", newestFirst) + "]}";
        }
        if (method.equals("GET") && path.equals("/cash/balance")) {
            return "{\"balance\":" + account.cash + "}";
        }
        if (path.equals("/cash/coin")) {
            if (method.equals("POST")) {
                if (account.coin > 0) {
                    account.history.add(entry("코인 전환", account.coin));
                }
                account.cash += account.coin;
                account.accumulatedCash += account.coin;
                account.coin = 0;
            }
            return "{\"coin\":" + account.coin + ",\"accumulatedCash\":" + account.accumulatedCash + "}";
        }
        if (method.equals("GET") && path.endsWith("/user") && !path.equals("/mission/user")) {
            String box = path.substring(1, path.length() - "/user".length());
            boolean available = account.boxAvailable.getOrDefault(box, false);
            boolean first = !account.boxOpened.getOrDefault(box, false);
            return "{\"isAvailable\":" + available + ",\"isFirst\":" + first + ",\"showInterstitial\":false}";
        }
        if (method.equals("POST") && path.endsWith("/use")) {
            String box = path.substring(1, path.length() - "/use".length());
            if (!account.boxAvailable.getOrDefault(box, false)) {
                return refuse("아직 상자를 열 수 없어요.");
            }
            int reward = account.boxReward.getOrDefault(box, 0);
            account.cash += reward;
            account.accumulatedCash += reward;
            account.history.add(entry(Map.of("cashbox", "캐시박스", "poppopbox", "팝팝박스", "attendancebox", "출석박스").getOrDefault(box, box), reward));
            account.boxAvailable.put(box, false);
            account.boxOpened.put(box, true);
            return "{\"reward\":" + reward + ",\"rewardText\":" + quote(String.valueOf(reward)) + "}";
        }
        if (method.equals("GET") && path.equals("/support/notices")) {
            java.util.List<String> newestFirst = new java.util.ArrayList<>(notices.values());
            java.util.Collections.reverse(newestFirst);
            return "{\"notices\":[" + String.join(",", newestFirst) + "]}";
        }
        if (method.equals("GET") && path.startsWith("/support/notices/")) {
            return notices.get(path.substring("/support/notices/".length()));
        }
        if (path.equals("/app/referrer")) {
            if (method.equals("POST")) {
                account.referrer = body;
                return "{}";
            }
            return "{\"needUpdate\":" + (account.referrer == null) + "}";
        }
        if (method.equals("POST") && path.equals("/invite/inviting")) {
            String inviter = field(body, "userID");
            if (!byUser.containsKey(inviter) || inviter.equals(account.userID)) {
                return refuse("초대 코드를 확인해 주세요.");
            }
            account.invitedBy = inviter;
            return "{}";
        }
        if (path.equals("/verification")) {
            if (method.equals("POST")) {
                String phone = field(body, "phoneNumber");
                if (!phone.matches("01[0-9]{8,9}")) {
                    return refuse("휴대폰 번호를 확인해 주세요.");
                }
                String id = UUID.randomUUID().toString();
                account.lastCode = String.format("%06d", random.nextInt(1_000_000));
                account.verifications.put(id, new String[] {phone, account.lastCode});
                return "{\"verificationID\":" + quote(id) + "}";
            }
            String[] sent = account.verifications.get(field(body, "verificationID"));
            if (sent == null || !sent[1].equals(field(body, "code"))) {
                return refuse("인증번호가 맞지 않아요.");
            }
            account.verifications.remove(field(body, "verificationID"));
            account.verifiedPhone = sent[0];
            boolean inUse = false;
            for (Account member : byUser.values()) {
                inUse |= member != account && !member.memberCode.isEmpty() && sent[0].equals(member.phoneNumber);
            }
            return "{\"verified\":true,\"isInUse\":" + inUse + "}";
        }
        if (method.equals("GET") && path.equals("/account/me")) {
            return "{\"userID\":" + quote(account.userID) + ",\"providerUserID\":" + quote(account.providerUserID)
                    + ",\"nickname\":" + quote(account.nickname) + ",\"userGroupName\":" + quote(account.userGroupName)
                    + ",\"userLevelUp\":" + account.userLevelUp + ",\"providerType\":" + quote(account.memberCode.isEmpty() ? "guest" : "recovery") + "}";
        }
        if (method.equals("GET") && path.startsWith("/account/nickname/")) {
            String nickname = java.net.URLDecoder.decode(path.substring("/account/nickname/".length()), StandardCharsets.UTF_8);
            for (Account other : byUser.values()) {
                if (nickname.equals(other.nickname)) {
                    return refuse("이미 사용 중인 닉네임이에요.");
                }
            }
            return "{}";
        }
        if (method.equals("POST") && path.equals("/account/link")) {
            if (!field(body, "phoneNumber").equals(account.verifiedPhone)) {
                return refuse("휴대폰 인증이 필요해요.");
            }
            account.phoneNumber = account.verifiedPhone;
            account.nickname = field(body, "nickname");
            account.email = field(body, "email");
            account.memberCode = field(body, "reqID");
            String token = UUID.randomUUID().toString();
            byToken.put(token, account);
            return "{\"accessToken\":" + quote(token) + "}";
        }
        if (method.equals("PUT") && path.equals("/account/login/recovery")) {
            String code = field(body, "recoveryCode");
            for (Account member : byUser.values()) {
                if (!code.isEmpty() && code.equals(member.memberCode)) {
                    String token = UUID.randomUUID().toString();
                    byToken.put(token, member);
                    return "{\"accessToken\":" + quote(token) + "}";
                }
            }
            return refuse("회원코드를 찾을 수 없어요.");
        }
        if (method.equals("POST") && path.equals("/account/recovery")) {
            String phone = field(body, "phoneNumber");
            if (!phone.equals(account.verifiedPhone)) {
                return refuse("휴대폰 인증이 필요해요.");
            }
            for (Account member : byUser.values()) {
                if (member != account && !member.memberCode.isEmpty() && phone.equals(member.phoneNumber)) {
                    return member.email.isEmpty() ? "{\"recoveryCode\":" + quote(member.memberCode) + "}" : "{\"email\":" + quote(member.email) + "}";
                }
            }
            return refuse("이 번호로 가입한 회원이 없어요.");
        }
        if (method.equals("GET") && path.equals("/news")) {
            String query = exchange.getRequestURI().getQuery();
            int page = query != null && query.startsWith("page=") ? Integer.parseInt(query.substring("page=".length())) : 1;
            int from = Math.min((page - 1) * NEWS_PAGE_SIZE, news.size());
            int to = Math.min(from + NEWS_PAGE_SIZE, news.size());
            return "{\"page\":" + page + ",\"hasMore\":" + (to < news.size()) + ",\"newsItems\":[" + String.join(",", news.subList(from, to)) + "]}";
        }
        if (method.equals("POST") && path.equals("/mission/reward")) {
            String giveID = field(body, "giveID");
            boolean done = false;
            for (String[] day : account.missionDays) {
                done |= day[3].equals(giveID) && Boolean.parseBoolean(day[2]);
            }
            if (!done || !account.missionRewarded.add(giveID)) {
                return refuse("아직 받을 수 있는 보상이 없어요.");
            }
            return mission(account);
        }
        if (method.equals("GET") && path.equals("/mission/user")) {
            return mission(account);
        }
        if (method.equals("GET") && path.equals("/app/dashboard")) {
            return "{\"items\":[" + String.join(",", dashboard) + "]}";
        }
        if (method.equals("PUT") && path.equals("/account/me")) {
            String phone = field(body, "phoneNumber");
            if (!phone.isEmpty()) {
                if (!phone.equals(account.verifiedPhone)) {
                    return refuse("휴대폰 인증이 필요해요.");
                }
                account.phoneNumber = phone;
            }
            return "{}";
        }
        if (path.startsWith("/banking/")) {
            return banking(method, path, account, body);
        }
        if (path.startsWith("/roulette/")) {
            return roulette(method, path, account);
        }
        if (path.startsWith("/advertising/")) {
            return advertising(method, path, account);
        }
        if (path.startsWith("/inventory/items")) {
            return inventory(method, path, account);
        }
        if (method.equals("POST") && path.equals("/inventory/ticket")) {
            String type = field(body, "type");
            account.ticketsUsed.merge(type, 1, Integer::sum);
            account.cashTicketCount++;
            return "{}";
        }
        if (method.equals("GET") && path.equals("/inventory/ticket")) {
            return "{\"cashTicketCount\":" + account.cashTicketCount + "}";
        }
        if (method.equals("GET") && path.startsWith("/inventory/ticket/")) {
            String type = path.substring("/inventory/ticket/".length());
            return "{\"ticketCount\":" + account.ticketsUsed.getOrDefault(type, 0) + "}";
        }
        return null;
    }

    private static String inventoryItem(String storeID, String[] item) {
        return "{\"storeID\":" + quote(storeID) + ",\"name\":" + quote(item[0]) + ",\"isUsed\":" + item[2]
                + ",\"status\":" + quote(Boolean.parseBoolean(item[3]) ? "USED" : Boolean.parseBoolean(item[2]) ? "CHECKED" : "NONE")
                + ",\"voucher\":{\"pinNumber\":" + quote(item[1]) + ",\"voucherUsed\":" + item[3] + "}}";
    }

    private String inventory(String method, String path, Account account) {
        if (method.equals("GET") && path.equals("/inventory/items")) {
            java.util.List<String> items = new java.util.ArrayList<>();
            for (Map.Entry<String, String[]> e : account.inventory.entrySet()) {
                items.add(inventoryItem(e.getKey(), e.getValue()));
            }
            return "{\"itemList\":[" + String.join(",", items) + "]}";
        }
        String[] parts = path.split("/");
        String[] item = parts.length >= 4 ? account.inventory.get(parts[3]) : null;
        if (item == null) {
            return null;
        }
        if (method.equals("GET") && parts.length == 4) {
            return inventoryItem(parts[3], item);
        }
        if (method.equals("PUT") && parts.length == 5 && parts[4].equals("use")) {
            item[2] = "true";
            return "{}";
        }
        if (method.equals("PUT") && parts.length == 5 && parts[4].equals("complete") && Boolean.parseBoolean(item[2])) {
            item[3] = "true";
            return "{}";
        }
        return null;
    }

    private String banking(String method, String path, Account account, String body) {
        if (method.equals("GET") && path.equals("/banking/products")) {
            java.util.List<String> items = new java.util.ArrayList<>();
            for (String[] p : bankingProducts) {
                items.add("{\"name\":" + quote(p[0]) + ",\"won\":" + p[1] + ",\"cash\":" + p[2] + "}");
            }
            return "{\"productList\":[" + String.join(",", items) + "],\"inspect\":{\"available\":" + (bankingMaintenance == null)
                    + ",\"maintenanceMsg\":" + quote(bankingMaintenance == null ? "" : bankingMaintenance) + "}}";
        }
        if (method.equals("GET") && path.equals("/banking/banks")) {
            java.util.List<String> items = new java.util.ArrayList<>();
            for (Map.Entry<String, String> b : banks.entrySet()) {
                items.add("{\"bankCode\":" + quote(b.getKey()) + ",\"name\":" + quote(b.getValue()) + "}");
            }
            return "{\"bankList\":[" + String.join(",", items) + "]}";
        }
        if (method.equals("POST") && path.equals("/banking/realname")) {
            String holder = bankAccounts.get(field(body, "bankCode") + "/" + field(body, "accountNumber"));
            return holder == null ? refuse("계좌 정보를 확인해 주세요.") : "{\"bankCode\":" + quote(field(body, "bankCode")) + ",\"accountNumber\":"
                    + quote(field(body, "accountNumber")) + ",\"accountName\":" + quote(holder) + "}";
        }
        if (method.equals("POST") && path.equals("/banking/transfer")) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"cash\"\\s*:\\s*(\\d+)").matcher(body);
            int cash = m.find() ? Integer.parseInt(m.group(1)) : 0;
            String holder = bankAccounts.get(field(body, "bankCode") + "/" + field(body, "bankAccountNumber"));
            if (bankingMaintenance != null) {
                return refuse(bankingMaintenance);
            }
            if (holder == null || !holder.equals(field(body, "bankAccountName"))) {
                return refuse("계좌 정보를 확인해 주세요.");
            }
            if (cash <= 0 || account.cash < cash) {
                return refuse("캐시가 모자라요.");
            }
            transfers.add(body);
            account.history.add(entry("출금", -cash));
            account.cash -= cash;
            return "{\"balance\":" + account.cash + "}";
        }
        return null;
    }

    private String roulette(String method, String path, Account account) {
        if (method.equals("GET") && path.equals("/roulette/games")) {
            java.util.List<String> items = new java.util.ArrayList<>();
            for (Map.Entry<String, String[]> g : rouletteGames.entrySet()) {
                items.add("{\"rouletteID\":" + quote(g.getKey()) + ",\"title\":" + quote(g.getValue()[0])
                        + ",\"participateItems\":[{\"itemName\":\"ticket\",\"amount\":" + g.getValue()[1] + "}]}");
            }
            return "{\"rouletteGameList\":[" + String.join(",", items) + "]}";
        }
        if (method.equals("GET") && path.equals("/roulette/ranking")) {
            return "{\"rankingList\":[" + String.join(",", rouletteWinners) + "]}";
        }
        String prefix = "/roulette/games/";
        if (method.equals("POST") && path.startsWith(prefix) && path.endsWith("/play")) {
            String[] game = rouletteGames.get(path.substring(prefix.length(), path.length() - "/play".length()));
            if (game == null || account.cashTicketCount < Integer.parseInt(game[1])) {
                return refuse("티켓이 모자라요.");
            }
            account.cashTicketCount -= Integer.parseInt(game[1]);
            int reward = Integer.parseInt(game[2]);
            account.cash += reward;
            account.accumulatedCash += reward;
            account.history.add(entry(game[0], reward));
            rouletteWinners.add(0, "{\"nickname\":" + quote(account.nickname.isEmpty() ? account.userID : account.nickname) + ",\"reward\":" + reward + "}");
            return "{\"reward\":" + reward + ",\"balance\":" + account.cash + "}";
        }
        return null;
    }

    private String advertising(String method, String path, Account account) {
        if (method.equals("GET") && path.equals("/advertising/offerwalls/tabs")) {
            return "{\"tabList\":[" + String.join(",", offerWallTabs) + "]}";
        }
        if (method.equals("GET") && path.equals("/advertising/offerwalls/external")) {
            return "{\"useExternal\":" + useExternalOfferWall + "}";
        }
        if (method.equals("GET") && path.equals("/advertising/offerwalls")) {
            java.util.List<String> items = new java.util.ArrayList<>();
            for (Map.Entry<String, String[]> e : offerWalls.entrySet()) {
                String[] ad = e.getValue();
                String[] journey = account.offerWallJourneys.get(e.getKey());
                items.add("{\"advertiseID\":" + quote(e.getKey()) + ",\"title\":" + quote(ad[0]) + ",\"reward\":" + ad[1]
                        + ",\"productID\":" + quote(ad[2]) + ",\"actionName\":" + quote(ad[3])
                        + ",\"journeyState\":" + quote(journey == null ? "NONE" : journey[0]) + "}");
            }
            return "{\"offerWalls\":[" + String.join(",", items) + "]}";
        }
        if (method.equals("GET") && path.equals("/advertising/offerwalls/available-reward")) {
            int total = 0;
            for (Map.Entry<String, String[]> e : offerWalls.entrySet()) {
                String[] journey = account.offerWallJourneys.get(e.getKey());
                total += journey != null && journey[0].startsWith("COMPLETED") ? 0 : Integer.parseInt(e.getValue()[1]);
            }
            return "{\"totalAvailableReward\":" + total + "}";
        }
        if (method.equals("GET") && path.equals("/advertising/banner/direct-reward")) {
            return "{\"rewardable\":" + account.bannerRewardable + ",\"reward\":" + bannerReward + "}";
        }
        if (method.equals("POST") && path.equals("/advertising/banner/direct-reward")) {
            if (!account.bannerRewardable) {
                return refuse("이미 적립된 광고예요.");
            }
            account.bannerRewardable = false;
            account.cash += bannerReward;
            account.accumulatedCash += bannerReward;
            account.history.add(entry("배너 클릭", bannerReward));
            return "{}";
        }
        String[] parts = path.split("/");
        if (parts.length != 5 || !parts[2].equals("offerwalls") || !method.equals("POST")) {
            return null;
        }
        String advertiseID = parts[3];
        String[] ad = offerWalls.get(advertiseID);
        if (ad == null) {
            return null;
        }
        String[] journey = account.offerWallJourneys.computeIfAbsent(advertiseID, k -> new String[] {"NONE", "", "", ""});
        switch (parts[4]) {
            case "impression":
                journey[1] = UUID.randomUUID().toString();
                return "{\"advertiseID\":" + quote(advertiseID) + ",\"impressionID\":" + quote(journey[1]) + ",\"clickID\":" + quote(journey[2])
                        + ",\"title\":" + quote(ad[0]) + ",\"reward\":" + ad[1] + ",\"productID\":" + quote(ad[2])
                        + ",\"actionName\":" + quote(ad[3]) + ",\"packageName\":" + quote(ad[4])
                        + ",\"journeyState\":" + quote(journey[0]) + ",\"clickDateTime\":" + quote(journey[3]) + "}";
            case "click":
                if (journey[1].isEmpty() || journey[0].startsWith("COMPLETED")) {
                    return refuse("이미 참여한 광고예요.");
                }
                journey[0] = "PARTICIPATE";
                journey[2] = UUID.randomUUID().toString();
                journey[3] = java.time.OffsetDateTime.now().toString();
                return "{\"landingUrl\":" + quote(ad[5]) + "}";
            case "conversion":
                if (!journey[0].equals("PARTICIPATE")) {
                    return refuse("참여가 확인되지 않았어요.");
                }
                journey[0] = "COMPLETED_REWARDED";
                int reward = Integer.parseInt(ad[1]);
                account.cash += reward;
                account.accumulatedCash += reward;
                account.history.add(entry(ad[0], reward));
                return "{}";
            case "close":
                journey[0] = "COMPLETED_FAILED";
                return "{}";
            default:
                return null;
        }
    }

    private static String mission(Account account) {
        java.util.List<String> days = new java.util.ArrayList<>();
        for (String[] day : account.missionDays) {
            days.add("{\"itemName\":" + quote(day[0]) + ",\"missionActionValue\":" + quote(day[1]) + ",\"isDone\":" + day[2]
                    + ",\"isRewardGived\":" + account.missionRewarded.contains(day[3]) + ",\"giveID\":" + quote(day[3]) + "}");
        }
        return "{\"show\":" + !account.missionPopupImgUrl.isEmpty() + ",\"popupImgUrl\":" + quote(account.missionPopupImgUrl)
                + ",\"noticeID\":" + quote(account.missionNoticeID) + ",\"missionStates\":[" + String.join(",", days) + "]}";
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String entry(String title, int amount) {
        return "{\"title\":" + quote(title) + ",\"amount\":" + amount + ",\"date\":" + quote(java.time.LocalDate.now().toString()) + "}";
    }

    /** a string field of a flat JSON body ("" when absent) */
    private static String field(String body, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
        return m.find() ? m.group(1) : "";
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
