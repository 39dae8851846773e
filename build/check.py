#!/usr/bin/env python3
"""Compiles the main sources with javac outside Maven, so that several people can check at once.

  python3 build/check.py            compile everything but pom.xml's excludes; errors by file
  python3 build/check.py FILE...    the same, and print the errors of these files in full
  python3 build/check.py --all PATH...  compile every file, excludes or not, and print in full the errors
                                    of the files under these paths (a file or a folder, e.g. stubs/src/com/ubia)
  python3 build/check.py --fix      find the largest set that compiles (drop failing files until none
                                    fails) and write the rest into pom.xml's excludes

Needs one `mvn -o -q generate-sources` first (AARs unpacked into target/classes).
"""
import os, re, subprocess, sys, tempfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
POM = 'pom.xml'
BEGIN, END = '<excludes>', '</excludes>'


def classpath():
    cp = 'target/cp.txt'
    if not os.path.exists(cp) or os.path.getmtime(cp) < os.path.getmtime(POM):
        subprocess.run(['mvn', '-o', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + cp], check=True)
    return open(cp).read().strip() + os.pathsep + 'target/classes'


def sources(folder):
    out = []
    for d, _, files in os.walk(folder):
        out += [os.path.join(d, f) for f in files if f.endswith('.java')]
    return sorted(out)


def excludes():
    s = open(POM).read()
    body = s[s.index(BEGIN) + len(BEGIN):s.index(END)]
    return set(re.findall(r'<exclude>([^<]+)</exclude>', body))


def write_excludes(names):
    s = open(POM).read()
    a, b = s.index(BEGIN) + len(BEGIN), s.index(END)
    body = ''.join('\n            <exclude>%s</exclude>' % n for n in sorted(names))
    open(POM, 'w').write(s[:a] + body + '\n          ' + s[b:])


def compile_(files, rdir):
    out = tempfile.mkdtemp(prefix='check-')
    args = tempfile.NamedTemporaryFile('w', suffix='.args', delete=False)
    args.write('\n'.join('"%s"' % f for f in files + sources(rdir)))
    args.close()
    r = subprocess.run(['javac', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '--release', '17', '-Xmaxerrs', '100000',
                        '-J-Xmx4g', '-XDshould-stop.ifError=FLOW', '-cp', classpath(), '-d', out, '@' + args.name], capture_output=True, text=True)
    subprocess.run(['rm', '-rf', out, args.name])
    errors = {}
    for m in re.finditer(r'^(\S+\.java):(\d+): error: (.*)\n((?:(?!\S+\.java:\d+: ).*\n)*)', r.stderr, re.M):
        detail = ' '.join(l.strip() for l in m.group(4).splitlines() if l.strip().startswith(('symbol', 'location', 'required', 'found')))
        errors.setdefault(os.path.relpath(m.group(1)), []).append(m.group(2) + ': ' + m.group(3) + (' [' + detail + ']' if detail else ''))
    return errors, r.stderr


def main():
    fix = '--fix' in sys.argv
    every = '--all' in sys.argv
    shown = [os.path.relpath(a) for a in sys.argv[1:] if not a.startswith('--')]
    rdir = tempfile.mkdtemp(prefix='check-r-')
    subprocess.run(['bash', 'build/aar.sh', '/usr/share/android-framework-res/framework-res.apk', rdir], check=True)
    main_src = sources('src/main/java')
    stubs = sources('stubs/src')
    rel = lambda f: os.path.relpath(f, 'src/main/java' if f.startswith('src/main/java') else 'stubs/src')
    out = set() if fix or every else excludes()
    while True:
        files = [f for f in main_src + stubs if rel(f) not in out]
        errors, text = compile_(files, rdir)
        if not fix or not errors:
            break
        bad = [f for f in errors if f.startswith(('src/main/java', 'stubs/src'))]
        if not bad:
            break
        out |= {rel(f) for f in bad}
        print('excluding %d more (%d in all)' % (len(bad), len(out)), flush=True)
    subprocess.run(['rm', '-rf', rdir])
    mine = lambda f: any(f == p or f.startswith(p.rstrip('/') + '/') for p in shown)
    for f in sorted(errors):
        if not every or mine(f):
            print('%4d %s' % (len(errors[f]), f))
    for f in sorted(errors):
        if mine(f):
            for e in errors[f]:
                print('%s:%s' % (f, e))
    if fix:
        write_excludes(out)
        print('pom.xml excludes: %d files' % len(out))
    if every:
        print('%d files with errors in all, %d of them under %s' % (len(errors), len([f for f in errors if mine(f)]), ' '.join(shown)))
        sys.exit(1 if any(mine(f) for f in errors) else 0)
    print('%d files with errors, %d excluded, %d compiled' % (len(errors), len(out), len(files)))
    sys.exit(1 if errors else 0)


main()
