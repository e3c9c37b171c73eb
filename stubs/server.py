#!/usr/bin/env python3
"""Stand-in for the app's real API server, which cannot be had here; for local runs only.

Serves every path of thulur_api/methods from stubs/data.json (days are offsets from today) and its
own state (users, sessions, follows, settings, ratings). Sign-in is a plain stand-in: the browser
URL redirects straight to the app's callback with a one-time code.
Run: python3 stubs/server.py [--port 8765] [--state FILE]  (binds 127.0.0.1)
"""
import argparse, json, os, re, secrets, struct, threading, zlib
from datetime import date, datetime, time, timedelta, timezone
from html import escape
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlencode, urlsplit

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8"))
FEEDS = {f["id"]: f for f in DATA["feeds"]}
THREADS = {t["id"]: t for t in DATA["threads"]}
ARTICLES = {a["id"]: a for a in DATA["articles"]}
STOP = set("the and for are was were with what about that this there from have has which when where who why how you your "
           "any all new news tell show give more some into they them does can could would latest article today".split())
OPEN = re.compile(r"/(auth/desktop|auth/exchange|articles|images)\b")  # paths served without a token
LOCK = threading.Lock()
STATE = {"users": {}, "sessions": {}, "pending": {}, "codes": {}}
STATE_FILE = None


class ApiError(Exception):
    """ApiError(status, message): answered as {"error": message}."""


def iso(t):
    return t.astimezone(timezone.utc).strftime("%Y-%m-%dT%H:%M:%SZ")


def now():
    return iso(datetime.now())


def save():
    if STATE_FILE:
        with open(STATE_FILE, "w", encoding="utf-8") as f:
            json.dump(STATE, f, indent=1)


def day_of(a):
    return date.today() - timedelta(days=a["day"])


def words(text):
    """The telling words of a text, keyed by their stem (a plural's "s" dropped: floods matches flood)."""
    return {w.removesuffix("s"): w for w in re.findall(r"\w+", text.lower()) if len(w) > 2 and w not in STOP}


def find(table, key, what):
    if key not in table:
        raise ApiError(404, "no %s %s" % (what, key))
    return table[key]


def png(rgb, w=32, h=18):
    """A solid-colour PNG made here, so no picture is fetched."""
    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    raw = (b"\0" + bytes(rgb) * w) * h
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def base(self):
        return "http://" + (self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_port)

    # --- plumbing ---
    def send(self, status, body=b"", ctype="application/json", headers=()):
        if not isinstance(body, bytes):
            body = json.dumps(body).encode()
        self.send_response(status)
        for k, v in headers:
            self.send_header(k, v)
        if body:
            self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def body(self):
        try:
            data = json.loads(self.raw or b"{}")
        except ValueError:
            raise ApiError(400, "body is not JSON")
        if not isinstance(data, dict):
            raise ApiError(400, "body must be a JSON object")
        return data

    def field(self, data, name, kind=str):
        value = data.get(name)
        if not isinstance(value, kind) or (kind is int and isinstance(value, bool)):
            raise ApiError(400, "field '%s' is missing or of the wrong type" % name)
        return value

    def handle_any(self, method):
        # The body is read before anything can fail, so a kept-alive connection stays in step.
        self.raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        url = urlsplit(self.path)
        self.query = parse_qs(url.query)
        for pattern, fn in ROUTES:
            m = re.fullmatch(pattern, method + " " + url.path)
            if m:
                try:
                    with LOCK:
                        if not OPEN.match(url.path):
                            self.authorise()
                        result = fn(self, *m.groups())
                    if isinstance(result, tuple):
                        self.send(*result)
                    else:
                        self.send(204) if result is None else self.send(200, result)
                except ApiError as e:
                    self.send(e.args[0], {"error": e.args[1]})
                return
        self.send(404, {"error": "no such path: %s %s" % (method, url.path)})

    do_GET = do_POST = do_PATCH = do_DELETE = lambda self: self.handle_any(self.command)

    def authorise(self):
        auth = self.headers.get("Authorization") or ""
        token = auth[7:].strip() if auth.startswith("Bearer ") else None
        sid = next((s for s, v in STATE["sessions"].items() if token and v["token"] == token), None)
        if sid is None:
            raise ApiError(401, "missing or invalid bearer token")
        self.sid = sid
        self.session = STATE["sessions"][sid]
        self.session["last_used_at"] = now()
        self.user = STATE["users"][self.session["email"]]

    # --- articles as the user sees them ---
    def visible(self, a):  # followed feeds, and the others' as suggestions when the user wants them
        return a["feed"] in self.user["followed"] or self.user["settings"]["suggestions_outside"]

    def article(self, a):
        return {
            "id": a["id"], "title": a["title"], "url": "%s/articles/%s" % (self.base(), a["id"]),
            "summary": a.get("summary"),
            "image_url": "%s/images/%s.png" % (self.base(), a["id"]) if a.get("image", True) else None,
            "source_name": FEEDS[a["feed"]]["name"],
            "published_at": iso(datetime.combine(day_of(a), time(a["hour"]))),
            "is_suggestion": a["feed"] not in self.user["followed"],
        }

    def thread_articles(self, tid):
        arts = [a for a in DATA["articles"] if a["thread"] == tid and self.visible(a)]
        return sorted(arts, key=lambda a: (day_of(a), a["hour"]))

    # --- sign-in stand-in ---
    def auth_start(self):
        data = self.body()
        email = self.field(data, "email").strip().lower()
        if self.field(data, "mode") not in ("login", "register") or "@" not in email:
            raise ApiError(400, "bad mode or email")
        pid = secrets.token_urlsafe(12)
        STATE["pending"][pid] = {"email": email, "callback": self.field(data, "callbackUrl"),
                                 "state": self.field(data, "state")}
        return {"browser_url": "%s/auth/desktop/browser/%s" % (self.base(), pid)}

    def auth_browser(self, pid):
        p = STATE["pending"].pop(pid, None)
        if not p:
            raise ApiError(404, "sign-in link used or unknown")
        code = secrets.token_urlsafe(16)
        STATE["codes"][code] = {"email": p["email"], "state": p["state"]}
        save()
        sep = "&" if "?" in p["callback"] else "?"
        return 302, b"", "", [("Location", p["callback"] + sep + urlencode({"code": code, "state": p["state"]}))]

    def auth_exchange(self):
        data = self.body()
        c = STATE["codes"].get(self.field(data, "code"))
        if not c:
            raise ApiError(401, "unknown or used code")
        if c["state"] != self.field(data, "state"):
            raise ApiError(400, "state does not match the code")
        del STATE["codes"][data["code"]]
        email = c["email"]
        if email not in STATE["users"]:
            STATE["users"][email] = {"id": "u%d" % (len(STATE["users"]) + 1), "email": email,
                                     "followed": list(DATA["followed"]), "settings": dict(DATA["settings"]),
                                     "ratings": {}}
        token = secrets.token_urlsafe(24)
        STATE["sessions"][secrets.token_hex(6)] = {
            "email": email, "token": token, "device_name": data.get("device_name"),
            "platform": data.get("platform"), "created_at": now(), "last_used_at": now()}
        save()
        return {"token": token}

    def sessions(self):
        return [{k: v for k, v in s.items() if k not in ("email", "token")} | {"id": sid, "is_current": sid == self.sid}
                for sid, s in STATE["sessions"].items() if s["email"] == self.user["email"]]

    def terminate(self, sid):
        s = STATE["sessions"].get(sid)
        if not s or s["email"] != self.user["email"]:
            raise ApiError(404, "no session " + sid)
        del STATE["sessions"][sid]
        save()

    # --- user paths ---
    def daily_feed(self):
        asked = self.query.get("day", [None])[0]
        day = date.today()
        if asked is not None:
            try:
                day = date.fromisoformat(re.fullmatch(r"\d{4}-\d\d-\d\d", asked)[0])
            except (TypeError, ValueError):
                raise ApiError(400, "day must be an ISO date YYYY-MM-DD, got '%s'" % asked)
        threads = []
        for t in DATA["threads"]:
            arts = self.thread_articles(t["id"])
            todays = [a for a in arts if day_of(a) == day]
            if todays:
                threads.append({
                    "thread_id": t["id"], "thread_name": t["name"], "topic_id": t["topic"],
                    "topic_name": DATA["topics"][t["topic"]], "daily_feed_score": t["score"],
                    "thread_first_seen": day_of(arts[0]).isoformat(), "thread_summary": t["summary"],
                    "articles": [self.article(a) for a in todays]})
        threads.sort(key=lambda t: -t["daily_feed_score"])
        return {"is_default": asked is None, "threads": threads}

    def history(self, tid):
        t = find(THREADS, tid, "thread")
        days = {}
        for a in self.thread_articles(tid):
            days.setdefault(day_of(a), []).append(a)
        return {"thread_id": tid, "thread_name": t["name"], "days": [
            {"day": d.isoformat(), "thread_summary": " ".join(a["summary"] for a in arts),
             "articles": [self.article(a) for a in arts]} for d, arts in days.items()]}

    def paragraphs(self, aid):
        a = find(ARTICLES, aid, "article")
        return [{"idx": i, "text": p, "is_novel": i in a["novel"]} for i, p in enumerate(a["paragraphs"])]

    def rate(self, aid):
        find(ARTICLES, aid, "article")
        rating = self.field(self.body(), "rating", int)
        self.user["ratings"][aid] = rating
        save()
        print("rating: %s rated article %s: %d" % (self.user["email"], aid, rating), flush=True)

    def patch_settings(self):
        data = self.body()
        kinds = {"language": str, "suggestions_outside": bool, "notifications_time": str}
        patch = {k: v for k, v in data.items() if k in kinds and v is not None}
        for key, value in patch.items():
            if not isinstance(value, kinds[key]) or (
                    key == "notifications_time" and not re.fullmatch(r"([01]\d|2[0-3]):[0-5]\d", value)):
                raise ApiError(400, "bad value for " + key)
        self.user["settings"].update(patch)
        save()
        return self.user["settings"]

    def followed_feeds(self):
        return [f for f in DATA["feeds"] if f["id"] in self.user["followed"]]

    def follow(self):
        ident = self.field(self.body(), "identifier")
        feed = next((f for f in DATA["feeds"] if ident in (f["identifier"], f["id"])), None)
        if not feed:
            raise ApiError(404, "no feed " + ident)
        if feed["id"] not in self.user["followed"]:
            self.user["followed"].append(feed["id"])
        save()

    def unfollow(self, fid):
        find(FEEDS, fid, "feed")
        if fid in self.user["followed"]:
            self.user["followed"].remove(fid)
        save()

    def chat(self, tid=None):
        message = self.field(self.body(), "message")
        if tid is not None:
            find(THREADS, tid, "thread")
        asked = words(message)
        scored = []
        for a in (self.thread_articles(tid) if tid else [a for a in DATA["articles"] if self.visible(a)]):
            hits = asked.keys() & words(" ".join([a["title"], a["summary"]] + a["paragraphs"]))
            if hits:
                scored.append((-len(hits), a["day"], -a["hour"], a, hits))
        scored.sort(key=lambda s: s[:3])
        found = [s[3] for s in scored[:5]]
        if not found:
            where = "this thread" if tid else "your feeds"
            return {"response": "I found nothing about that in %s." % where, "article_ids": []}
        terms = sorted({asked[w] for s in scored[:5] for w in s[4]})
        lines = ["Found **%d** article%s about *%s*:" % (len(found), "s" * (len(found) > 1), ", ".join(terms)), ""]
        lines += ["- [%s](%s/articles/%s) (%s, %s)" % (a["title"], self.base(), a["id"], FEEDS[a["feed"]]["name"],
                                                        day_of(a).isoformat()) for a in found]
        return {"response": "\n".join(lines), "article_ids": [a["id"] for a in found]}

    # --- pages the embedded browser loads ---
    def page(self, aid):
        a = find(ARTICLES, aid, "article")
        paras = "".join("<p>%s</p>\n" % escape(p) for p in a["paragraphs"])
        html = ("<!doctype html><html><head><meta charset='utf-8'><title>%s</title><style>body{max-width:40em;"
                "margin:2em auto;font:18px/1.6 serif}div{color:gray}</style></head>"
                "<body><h1>%s</h1><div>%s, %s</div>\n%s</body></html>"
                % (escape(a["title"]), escape(a["title"]), escape(FEEDS[a["feed"]]["name"]), day_of(a), paras))
        return 200, html.encode(), "text/html; charset=utf-8"

    def image(self, aid):
        find(ARTICLES, aid, "article")
        return 200, png(zlib.crc32(aid.encode()).to_bytes(4, "big")[:3]), "image/png"


ROUTES = [
    ("POST /auth/desktop/start", Handler.auth_start),
    (r"GET /auth/desktop/browser/([\w-]+)", Handler.auth_browser),
    ("POST /auth/exchange", Handler.auth_exchange),
    ("GET /auth/sessions", Handler.sessions),
    ("DELETE /auth/terminate/([^/]+)", Handler.terminate),
    ("GET /users/me", lambda h: {"id": h.user["id"], "email": h.user["email"], "subscription_tier": "free"}),
    ("GET /users/me/daily_feed", Handler.daily_feed),
    ("GET /users/me/threads/([^/]+)/history", Handler.history),
    ("POST /users/me/threads/([^/]+)/chat", Handler.chat),
    ("POST /users/me/chat", Handler.chat),
    ("GET /users/me/articles/([^/]+)/paragraphs", Handler.paragraphs),
    ("POST /users/me/articles/([^/]+)/rate", Handler.rate),
    ("GET /users/me/settings", lambda h: h.user["settings"]),
    ("PATCH /users/me/settings", Handler.patch_settings),
    ("GET /users/me/feeds", Handler.followed_feeds),
    ("POST /users/me/feeds/follow", Handler.follow),
    ("DELETE /users/me/feeds/([^/]+)/follow", Handler.unfollow),
    ("GET /feeds", lambda h: DATA["feeds"]),
    ("GET /articles/([^/]+)", Handler.page),
    (r"GET /images/([^/]+)\.png", Handler.image),
]

if __name__ == "__main__":
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8765)
    parser.add_argument("--state", help="JSON file keeping users, sessions and settings across restarts")
    args = parser.parse_args()
    STATE_FILE = args.state
    if STATE_FILE and os.path.exists(STATE_FILE):
        STATE.update(json.load(open(STATE_FILE, encoding="utf-8")))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("API stand-in on http://127.0.0.1:%d" % args.port, flush=True)
    server.serve_forever()
