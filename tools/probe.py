import sys; import os; sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
from versions import V, FAMILIES
dm = ['      <dependency><groupId>org.robolectric</groupId><artifactId>nativeruntime-dist-compat</artifactId><version>1.0.19</version></dependency>']
for g, key, arts in FAMILIES:
    for a in arts.split():
        for t in (["jar","aar"] if g.startswith(("androidx","com.google.android")) else ["jar"]):
            dm.append(f"      <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{V.get(key,key)}</version><type>{t}</type></dependency>")
deps = ['    <dependency><groupId>org.robolectric</groupId><artifactId>android-all</artifactId><version>15-robolectric-14663667-2</version><scope>provided</scope></dependency>']
for line in open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "roots.txt")):
    line = line.strip()
    if not line or line.startswith("#"): continue
    g, a, t, v, s = line.split(":")
    v = V.get(v, v)
    deps.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{t}</type><scope>{s}</scope></dependency>")
print(f"""<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>probe</groupId><artifactId>probe</artifactId><version>1</version>
<dependencyManagement><dependencies>
{chr(10).join(dm)}
</dependencies></dependencyManagement>
<dependencies>
{chr(10).join(deps)}
</dependencies></project>""")
