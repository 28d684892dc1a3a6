#!/usr/bin/env python3
# Builds the app's assets (src/main/assets) and the server stand-in's update files:
# - cards.sql (the SQL that makes cards.sqlite), then cards.sqlite itself, and cards_2.0.sql
#   (the ';'-separated update script the server stand-in serves for database version 2.0);
# - nav.json in GBK: the server's nav.json (data/nav.json, version 2) less its last menu item;
# - client_json.txt (a Client_Version_model JSON).
# Run from the repository root: python3 stubs/server/data/make_assets.py
# The answer column is stored as database/JieMi.show reads it: Base64 (UTF-8), then the letter swap.
import base64, os, sqlite3

SWAP = dict(zip("azbycxdefghlimjnrosptqkuvw", "zaybxcedgflhminjorpsqtukwv"))

def enc(text):
    b = base64.b64encode(text.encode("utf-8")).decode("ascii")
    return "".join(SWAP.get(ch, ch) for ch in b)

def q(v):
    return str(v) if isinstance(v, int) else "'" + str(v).replace("'", "''") + "'"

def insert(table, cols, row):
    return "insert into %s(%s) values(%s)" % (table, ",".join(cols), ",".join(q(v) for v in row))

# (name, pinyin initials, answer)
NPCS = [("驿站老板", "yzlb", "长安城"), ("铁匠", "tj", "建邺城"), ("药店老板", "ydlb", "长安城"),
        ("渔夫", "yf", "东海湾"), ("守门将军", "smjj", "长安城"), ("酒店老板", "jdlb", "长安城"),
        ("捕快", "bk", "建邺城"), ("土地公公", "tdgg", "长寿村"), ("杂货店老板", "zhdlb", "傲来国"),
        ("宠物仙子", "cwxz", "长安城"), ("钱庄老板", "qzlb", "长安城"), ("书生", "ss", "长寿村"),
        ("船夫", "cf", "傲来国"), ("老道士", "lds", "长寿村"), ("花匠", "hj", "建邺城")]
ITEMS = [("金创药", "jcy", "恢复气血400点"), ("佛光舍利子", "fgslz", "复活并恢复部分气血"),
         ("飞行符", "fxf", "瞬间到达主要城市"), ("藏宝图", "cbt", "挖出宝物或妖怪"),
         ("摄妖香", "syx", "一段时间内不遇低级怪"), ("洞冥草", "dmc", "解除摄妖香效果"),
         ("金柳露", "jll", "让宝宝返老还童"), ("魔兽要诀", "msyj", "给宝宝学习技能"),
         ("月华露", "yhl", "提高宝宝等级经验"), ("五宝", "wb", "合成特赦令牌"),
         ("导标旗", "dbq", "记录坐标用于传送"), ("红罗羹", "hlg", "补充气血储备"),
         ("绿芦羹", "llg", "补充魔法储备"), ("天眼通符", "tytf", "看穿隐身单位"),
         ("修炼果", "xlg", "提高宝宝修炼")]
# (name, pinyin initials, master, place, icon key)
SCHOOLS = [("大唐", "dt", "程老将军", "长安城", "dt"), ("龙宫", "lg", "东海龙王", "东海龙宫", "lg"),
           ("方寸", "fc", "菩提老祖", "方寸山", "fc"), ("普陀", "pt", "观音姐姐", "普陀山", "pt"),
           ("狮驼", "st", "大大王", "狮驼岭", "st"), ("地府", "df", "地藏王", "阴曹地府", "df")]
PETS = [(1, "大海龟", 5, 1, "东海湾"), (2, "巨蛙", 5, 1, "东海湾"), (3, "树怪", 15, 1, "长寿郊外"),
        (4, "野猪", 15, 1, "长寿郊外"), (5, "狐狸精", 25, 1, "大唐境外"), (6, "蛟龙", 45, 0, "龙窟"),
        (7, "凤凰", 55, 0, "凤巢"), (8, "雨师", 65, 0, "天宫")]

answers = []
for name, py, place in NPCS:
    answers.append((name + "在哪里", py + "zal", place))
for name, py, use in ITEMS:
    answers.append((name + "有什么用", py + "ysmy", use))
for name, py, master, place, _ in SCHOOLS:
    answers.append((name + "的师父是谁", py + "dsfss", master))
    answers.append((name + "门派在哪里", py + "mpzal", place))
for _, name, level, common, place in PETS:
    answers.append((name + "在哪里捕捉", "zalbz", place))

ANSWER_COLS = ("id", "question", "pinyin", "answer")
PET_COLS = ("id", "name", "level", "iscommon", "attack", "mana", "defense", "speed", "physical",
            "growing", "skill", "detailurl", "icon", "picture", "revised_date", "created_date")
SKILLS = ["必杀#连击|夜战#感知", "反击#防御|驱鬼#幸运", "法术连击#魔之心|再生#冥思", "强力#偷袭|吸血#隐身"]

sql = ["create table answer(id integer not null, question text, pinyin text, answer text)",
       "create table pets(id integer not null, name text, level integer not null, iscommon integer not null, "
       "attack text, mana text, defense text, speed text, physical text, growing text, skill text, detailurl text, "
       "icon text, picture text, revised_date integer not null, created_date integer not null)",
       "create table school(id integer not null, school_icon text, school_name text, displayorder integer not null)",
       "create table team(id integer not null, counterpart_id integer not null, school_id integer not null, "
       "partner_id1 integer not null, partner_id2 integer not null, partner_id3 integer not null, "
       "partner_id4 integer not null, url text)",
       "create table counterpart(id integer not null, title text)",
       "create table partner(id integer not null, partner_type text, partner_name text, partner_icon text)"]
for i, (question, py, answer) in enumerate(answers, 1):
    sql.append(insert("answer", ANSWER_COLS, (i, question, py, enc(answer))))
for pid, name, level, common, _ in PETS:
    base = 900 + level * 12
    sql.append(insert("pets", PET_COLS, (
        pid, name, level, common, "%d|%d" % (base, base + 150), "%d|%d" % (base - 200, base - 50),
        "%d|%d" % (base - 100, base + 60), "%d|%d" % (base // 2, base // 2 + 80),
        "%d|%d" % (base * 3, base * 3 + 400), "%.3f|%.3f" % (1.0 + level / 500.0, 1.1 + level / 400.0),
        SKILLS[pid % len(SKILLS)], "http://guide.example/pets/%d.html" % pid,
        "http://img.example/pets/%d_icon.png" % pid, "http://img.example/pets/%d.png" % pid,
        1765000000 + pid * 86400, 1760000000 + pid * 86400)))
for i, (name, _, _, _, key) in enumerate(SCHOOLS, 1):
    sql.append(insert("school", ("id", "school_icon", "school_name", "displayorder"),
                      (i, "http://img.example/school/%s.png" % key, name, i)))
COUNTERPARTS = ["乌鸡国", "车迟国", "水陆大会", "门派闯关", "抓鬼任务", "封妖"]
for i, title in enumerate(COUNTERPARTS, 1):
    sql.append(insert("counterpart", ("id", "title"), (i, title)))
PARTNERS = [("物理", "剑侠客"), ("物理", "虎头怪"), ("法术", "龙太子"), ("法术", "神天兵"),
            ("治疗", "舞天姬"), ("治疗", "玄彩娥"), ("封印", "飞燕女"), ("封印", "英女侠"),
            ("辅助", "骨精灵"), ("辅助", "狐美人"), ("物理", "巨魔王"), ("法术", "逍遥生")]
for i, (kind, name) in enumerate(PARTNERS, 1):
    sql.append(insert("partner", ("id", "partner_type", "partner_name", "partner_icon"),
                      (i, kind, name, "http://img.example/partner/%d.png" % i)))
TEAM_COLS = ("id", "counterpart_id", "school_id", "partner_id1", "partner_id2", "partner_id3", "partner_id4", "url")
tid = 0
for s in range(1, 7):
    for k in range(2):
        tid += 1
        ids = [(s * 2 + k + j * 3) % 12 + 1 for j in range(4)]
        sql.append(insert("team", TEAM_COLS, [tid, (s + k * 2) % 6 + 1, s] + ids
                          + ["http://guide.example/team/%d.html" % tid]))

here = os.path.dirname(os.path.abspath(__file__))
root = os.path.join(here, "..", "..", "..")
with open(os.path.join(here, "cards.sql"), "w", encoding="utf-8") as f:
    f.write(";\n".join(sql) + ";\n")
update = [insert("answer", ANSWER_COLS, (len(answers) + 1, "新手礼包在哪里领取", "xslbzallq", enc("长安城礼包使者"))),
          insert("answer", ANSWER_COLS, (len(answers) + 2, "师门任务每天几次", "smrwmtjc", enc("每天二十次")))]
with open(os.path.join(here, "cards_2.0.sql"), "w", encoding="utf-8") as f:
    f.write(";\n".join(update) + ";\n")
db = os.path.join(root, "src", "main", "assets", "cards.sqlite")
if os.path.exists(db):
    os.remove(db)
con = sqlite3.connect(db)
con.executescript(open(os.path.join(here, "cards.sql"), encoding="utf-8").read())
con.commit()
con.execute("vacuum")
con.close()
import json
nav = json.load(open(os.path.join(here, "nav.json"), encoding="utf-8"))
nav["MenuList"] = nav["MenuList"][:-1]
with open(os.path.join(root, "src", "main", "assets", "nav.json"), "wb") as f:
    f.write(json.dumps(nav, ensure_ascii=False, indent=1).encode("gbk"))
app = json.load(open(os.path.join(here, "app.json"), encoding="utf-8"))
client = {"force": 0, "needupdate": 0, "version": "1.0", "value": "", "changelog": "",
          "qq": app["qq"], "libao": 0, "qqlink": app["qqlink"]}
with open(os.path.join(root, "src", "main", "assets", "client_json.txt"), "w", encoding="utf-8") as f:
    f.write(json.dumps(client, ensure_ascii=False, separators=(",", ":")))
print("answers:", len(answers), "teams:", tid, "->", db)
