#!/usr/bin/env python3
"""Finds which source files compile: javac over src/main/java and stubs/, dropping the files with
errors until the rest compiles (no -sourcepath, so a file that needs a dropped one drops too).

  python3 build/exclusions.py            report: files that don't compile, and the first errors
  python3 build/exclusions.py --write    also rewrite the compiler plugin's <excludes> in pom.xml
  --work DIR                             scratch folder (default target/exclusions)
  --errors FILE...                       print the first round's errors of these files only

Needs one `mvn generate-sources` first (the AARs' classes and the R classes in target/).
"""
import argparse, os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = [os.path.join(ROOT, "src/main/java"), os.path.join(ROOT, "stubs")]


def sources(top):
    out = []
    for d, _, fs in os.walk(top):
        out += [os.path.join(d, f) for f in fs if f.endswith(".java")]
    return sorted(out)


def classpath(work):
    cp_file = os.path.join(work, "cp.txt")
    if not os.path.exists(cp_file) or os.path.getmtime(cp_file) < os.path.getmtime(os.path.join(ROOT, "pom.xml")):
        subprocess.run(["mvn", "-q", "-o", "dependency:build-classpath", "-Dmdep.outputFile=" + cp_file,
                        "-Dmdep.includeScope=compile"], cwd=ROOT, check=True, stdout=subprocess.DEVNULL)
    return os.path.join(ROOT, "target/classes") + ":" + open(cp_file).read().strip()


def main():
    ap = argparse.ArgumentParser()
    ap.add_argument("--write", action="store_true")
    ap.add_argument("--work", default=os.path.join(ROOT, "target/exclusions"))
    ap.add_argument("--errors", nargs="*", default=[])
    a = ap.parse_args()
    os.makedirs(a.work, exist_ok=True)
    cp = classpath(a.work)
    empty = os.path.join(a.work, "empty")
    os.makedirs(empty, exist_ok=True)
    all_files = [f for s in SRC for f in sources(s)]
    r_files = sources(os.path.join(ROOT, "target/generated-sources/r"))
    current = list(all_files)
    first = None
    for rnd in range(60):
        lst = os.path.join(a.work, "files.txt")
        open(lst, "w").write("\n".join(current + r_files) + "\n")
        out = os.path.join(a.work, "out")
        subprocess.run(["rm", "-rf", out])
        os.makedirs(out)
        p = subprocess.run(["javac", "-nowarn", "-Xlint:none", "-proc:none", "-encoding", "UTF-8", "-source", "8",
                            "-target", "8", "-Xmaxerrs", "1000000", "-sourcepath", empty, "-cp", cp, "-d", out,
                            "@" + lst], capture_output=True, text=True)
        if first is None:
            first = p.stderr
        bad = set(m.group(1) for m in re.finditer(r"^(/\S+\.java):\d+: error", p.stderr, re.M))
        print("round %d: %d files, %d with errors" % (rnd + 1, len(current), len(bad)), file=sys.stderr)
        if p.returncode == 0:
            break
        if not bad:
            sys.exit("javac failed with no file named:\n" + p.stderr[-3000:])
        current = [f for f in current if f not in bad]
    excluded = [f for f in all_files if f not in set(current)]
    stubs_bad = [f for f in excluded if f.startswith(SRC[1])]
    rel = [os.path.relpath(f, SRC[0]) for f in excluded if f.startswith(SRC[0] + "/")]
    print("%d of %d files compile; %d excluded" % (len(current), len(all_files), len(excluded)))
    for f in stubs_bad:
        print("stubs file does not compile: " + os.path.relpath(f, ROOT))
    if a.errors:
        want = [os.path.abspath(e) for e in a.errors]
        blocks = re.split(r"(?m)^(?=/\S+\.java:\d+: error)", first)
        for b in blocks:
            if any(b.startswith(w + ":") for w in want):
                print(b.rstrip())
    open(os.path.join(a.work, "excluded.txt"), "w").write("\n".join(rel) + "\n")
    open(os.path.join(a.work, "first-errors.txt"), "w").write(first)
    if a.write:
        pom = os.path.join(ROOT, "pom.xml")
        s = open(pom).read()
        body = "".join("            <exclude>%s</exclude>\n" % r.replace("$$", "??") for r in rel)
        s = re.sub(r"(<excludes>\n).*?(\s*</excludes>)", lambda m: m.group(1) + body.rstrip("\n") + m.group(2), s,
                   flags=re.S)
        open(pom, "w").write(s)
        print("pom.xml: %d excludes" % len(rel))


main()
