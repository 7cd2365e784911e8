<?xml version="1.0" encoding="UTF-8"?>
<tileset name="tiles" tilewidth="32" tileheight="32" tilecount="150" columns="10">
<image source="tiles_sd.png" width="320" height="480"/>
<tile id="0"><properties><property name="entity" value="block"/></properties></tile>
<tile id="1"><properties><property name="entity" value="enemy"/></properties></tile>
<tile id="2"><properties><property name="entity" value="ladderbox"/></properties></tile>
<tile id="3"><properties><property name="entity" value="breakablebox"/></properties></tile>
<tile id="4"><properties><property name="entity" value="magnetbox"/></properties></tile>
<tile id="5"><properties><property name="entity" value="gravitychangerbox"/></properties></tile>
<tile id="6"><properties><property name="entity" value="characterbox"/><property name="character" value="aircraft"/></properties></tile>
<tile id="7"><properties><property name="entity" value="characterbox"/><property name="character" value="normal"/></properties></tile>
<tile id="8"><properties><property name="color" value="bg_layer"/></properties></tile>
<tile id="147"><properties><property name="entity" value="coinbox"/></properties></tile>
<tile id="148"><properties><property name="entity" value="coinbox"/></properties></tile>
<tile id="149"><properties><property name="entity" value="coinbox"/></properties></tile>
</tileset>
