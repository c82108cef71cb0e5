#!/usr/bin/env python3
"""Stand-in for the shop server that IxneLor talks to, for running and testing it on this machine.

Keeps the advertises, item groups, products and shops in memory and serves the calls the
program makes (see the README); anything else is answered 404. Each call is logged on one line:
method, path and the body posted.

    python3 stubs/shop_server.py [port]      (default 8080; 0 picks a free port)
"""
import json
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

ADVERTISES = {}  # CLSID -> {"shop", "version", "type", "content"}
GROUPS = {}      # CLSID -> {"Group_Name", ..., "URL"}
PRODUCTS = {}    # (shop, PCODE) -> product keys
SHOPS = {}       # m_strSHOPID -> shop details
PRODUCT_KEYS = ["PCODE", "TITLE", "UNIT", "QUANTITY", "PRICE", "DISCOUNT", "CURRENCY",
                "HTTP_IMAGE_LOC", "HTTP_WEBSITE", "RATING"]


def flag(done):
    return "1" if done else "0"


def change(store, key, body):
    """ADD_REC adds or replaces, UPDATE_REC replaces and DELETE_REC removes the record key."""
    operation = body["OPERATION"]
    if operation == "DELETE_REC":
        return store.pop(key, None) is not None
    if operation == "ADD_REC" or (operation == "UPDATE_REC" and key in store):
        store[key] = body
        return True
    return False


class Handler(BaseHTTPRequestHandler):

    def log_message(self, format, *args):
        pass

    def reply(self, status, obj=None):
        body = json.dumps(obj).encode() if obj is not None else b""
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def route(self):
        return re.sub("/+", "/", self.path)

    def do_GET(self):
        path = self.route()
        print("GET", path, flush=True)
        prefix = "/api/example/radios/id/"
        parts = path[len(prefix):].split(":") if path.startswith(prefix) else []
        if len(parts) != 7 or parts[0] != "ONLINESHOP":
            return self.reply(404)
        clsid, kind, shop, what = parts[1], parts[2], parts[5], parts[6]
        if kind == "ADVERTISE" and what == "VERSIONS":
            rows = [{"CLSID": key, "ADVERTISE_SHOPID": ad["shop"], "ADVERTISE_VERSION": ad["version"],
                     "ADVERTISE_TYPE": ad["type"]} for key, ad in ADVERTISES.items() if ad["shop"] == shop]
            return self.reply(200, {"ADVERTISE": rows})
        if kind == "ADVERTISE" and what == "JAVA_IMAGE_UUID" and clsid in ADVERTISES:
            return self.reply(200, {"ADVERTISE": ADVERTISES[clsid]["content"]})
        if kind == "ITEMGROUP" and what == "VERSIONS":
            host = self.headers.get("Host", "localhost")
            rows = [{"CLSID": key, "Group_Name": g["GROUPNAME"], "Group_ShopID": g["SHOPID"],
                     "Group_URL": "http://%s/Shop_%s/%s" % (host, g["SHOPID"], g["URL"]),
                     "Group_Code": g["GROUPCODE"], "Group_ShopInfo": g["SHOPINFO"],
                     "Group_Version": g["VERSION"]} for key, g in GROUPS.items() if g["SHOPID"] == shop]
            return self.reply(200, {"updatelist": rows})
        if kind == "PRODUCT" and what == "VERSIONS":
            rows = [{k: p[k] for k in PRODUCT_KEYS} for (s, _), p in PRODUCTS.items() if s == shop]
            return self.reply(200, {"jsondata": rows})
        self.reply(404)

    def do_POST(self):
        path = self.route()
        text = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
        print("POST", path, text, flush=True)
        try:
            body = json.loads(text)
        except ValueError:
            return self.reply(400)
        handler = {"/api/example/user": self.advertise, "/api/example/group": self.group,
                   "/api/example/product": self.product, "/api/example/shop": self.shop}.get(path)
        if handler is None:
            return self.reply(404)
        key, done = handler(body)
        self.reply(200, {key: flag(done)})

    def advertise(self, body):
        clsid, fmt = body["CLSID"], body.get("FORMAT")
        if fmt == "DELETE_REC":
            return "ADD_ADVERTISE", ADVERTISES.pop(clsid, None) is not None
        if fmt is None:
            ad = ADVERTISES.get(clsid)
            if ad is not None:
                ad["version"] = body["VERSION"]
                if body["IMAGE"]:
                    ad["content"] = body["IMAGE"]
            return "ADD_ADVERTISE", ad is not None
        image = fmt == "IMAGE"
        ADVERTISES[clsid] = {"shop": body["SHOPID"], "version": body["VERSION"],
                             "type": "IMAGE" if image else "TEXT",
                             "content": body["IMAGE"] if image else fmt}
        return "ADD_ADVERTISE", True

    def group(self, body):
        return "ITEMGROUP", change(GROUPS, body["CLSID"], body)

    def product(self, body):
        return "PRODUCT", change(PRODUCTS, (body["SHOPID"], body["PCODE"]), body)

    def shop(self, body):
        SHOPS[body["m_strSHOPID"]] = body
        return "SHOPDATA", True


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("listening on", server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
