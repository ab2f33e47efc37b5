#!/usr/bin/env python3
"""Build step: writes values/public.xml so that aapt puts every resource that exists in the
app's res/ (and the PullToRefresh library's res/) at the id the committed R.java gives it.
Usage: public_xml.py <project dir> <library res dir> <output dir>"""
import os, re, sys
from xml.etree import ElementTree

project, library_res, out = sys.argv[1:4]
r_java = open(os.path.join(project, "src/main/java/com/bm/BusinessCard/R.java"), encoding="utf-8").read()
ids = {}
for block in re.finditer(r"public static final class (\w+) \{(.*?)\n    \}", r_java, re.S):
    if block.group(1) != "styleable":
        for name, value in re.findall(r"int (\w+)=(0x[0-9a-f]+);", block.group(2)):
            ids[(block.group(1), name)] = value

found = {}  # (type, R name) -> resource name
app_resources = set()
declared_ids = set()
VALUE_TYPES = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "attr": "attr",
               "string-array": "array", "array": "array", "integer": "integer", "bool": "bool"}
for res in (os.path.join(project, "src/main/res"), library_res):
    if not os.path.isdir(res):
        continue
    if res == library_res:
        app_resources = set(found)
    for folder in sorted(os.listdir(res)):
        kind = folder.split("-")[0]
        for file in sorted(os.listdir(os.path.join(res, folder))):
            path = os.path.join(res, folder, file)
            if kind != "values":
                name = file.split(".")[0]
                found[(kind, name)] = name
            if file.endswith(".xml"):
                text = open(path, encoding="utf-8").read()
                for name in re.findall(r"@\+id/(\w+)", text):
                    found[("id", name)] = name
                    declared_ids.add(name)
                if kind == "values":
                    for element in ElementTree.parse(path).getroot().iter():
                        name = element.get("name")
                        if not name:
                            continue
                        tag = element.tag if element.tag != "item" else element.get("type")
                        if tag == "enum":
                            found[("id", name)] = name
                        elif tag in VALUE_TYPES and not name.startswith("android:"):
                            found[(VALUE_TYPES[tag], name.replace(".", "_"))] = name

os.makedirs(os.path.join(out, "res/values"), exist_ok=True)
lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
for name in sorted(declared_ids):
    if ("id", name) in ids:
        lines.append('\t<item type="id" name="%s"/>' % name)
for (kind, rname), name in sorted(found.items()):
    if (kind, rname) in ids:
        lines.append('\t<public type="%s" name="%s" id="%s"/>' % (kind, name, ids[(kind, rname)]))
    elif (kind, rname) in app_resources:
        sys.exit("public_xml.py: %s/%s is not in R.java" % (kind, name))
lines.append("</resources>")
open(os.path.join(out, "res/values/public.xml"), "w", encoding="utf-8").write("\n".join(lines) + "\n")
