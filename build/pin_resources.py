#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource that res/ defines to its number in the
first commit's R.java (the R the app compiles with), and declares the ids that layouts and menus use,
so that aapt's numbers match R.java's. Run by the build before aapt."""
import os, re, sys

root = sys.argv[1] if len(sys.argv) > 1 else "."
res = os.path.join(root, "src/main/res")
rjava = open(os.path.join(root, "src/main/java/com/newland/mpos/jsums/R.java"), encoding="utf-8").read()

numbers = {}
for m in re.finditer(r"public static final class (\w+)\s*\{(.*?)\n\s*\}", rjava, re.S):
    for name, value in re.findall(r"int\s+(\w+)\s*=\s*(0x7f[0-9a-fA-F]{6})", m.group(2)):
        numbers[(m.group(1), name)] = value

defined, ids = set(), set()
for folder in sorted(os.listdir(res)):
    kind = folder.split("-")[0]
    for f in sorted(os.listdir(os.path.join(res, folder))):
        path = os.path.join(res, folder, f)
        if f == "public.xml":
            continue
        text = open(path, encoding="utf-8", errors="ignore").read() if f.endswith(".xml") else ""
        ids.update(re.findall(r"@\+id/(\w+)", text))
        if kind != "values":
            defined.add((kind, os.path.splitext(f)[0]))
            continue
        for tag, name in re.findall(r"<(\w[\w-]*)\s[^>]*?name=\"(\w+)\"", text):
            if tag in ("string-array", "integer-array", "array"):
                defined.add(("array", name))
            elif tag == "item":
                m = re.search(r"<item\s[^>]*type=\"(\w+)\"[^>]*name=\"%s\"|<item\s[^>]*name=\"%s\"[^>]*type=\"(\w+)\"" % (name, name), text)
                if m:
                    defined.add((m.group(1) or m.group(2), name))
            elif tag in ("color", "dimen", "string", "style", "attr", "drawable", "bool", "integer"):
                defined.add((tag, name))

lines = ['<?xml version="1.0" encoding="utf-8"?>',
         "<!-- Written by build/pin_resources.py: R.java's numbers for what res/ defines. -->",
         "<resources>"]
for name in sorted(ids):
    if ("id", name) in numbers:
        lines.append('    <item type="id" name="%s"/>' % name)
        defined.add(("id", name))
for kind, name in sorted(defined, key=lambda k: numbers.get(k, "")):
    if (kind, name) in numbers:
        lines.append('    <public type="%s" name="%s" id="%s"/>' % (kind, name, numbers[(kind, name)]))
lines.append("</resources>\n")
out = os.path.join(res, "values/public.xml")
text = "\n".join(lines)
if not os.path.exists(out) or open(out, encoding="utf-8").read() != text:
    open(out, "w", encoding="utf-8").write(text)
