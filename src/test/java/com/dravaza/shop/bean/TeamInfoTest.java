package com.dravaza.shop.bean;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class TeamInfoTest {

    @Test
    public void missingApplyCountReadsZeroAndTheTeamSerializesWithItsMembers() throws Exception {
        assertEquals(Integer.valueOf(3), JSON.parseObject("{\"applyCount\":3}", TeamInfo.class).getApplyCount());
        TeamInfo team = JSON.parseObject("{\"teamId\":7,\"memberList\":[{\"nickName\":\"Ann\"}]}", TeamInfo.class);
        assertEquals(Integer.valueOf(0), team.getApplyCount());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(team);
        TeamInfo copy = (TeamInfo) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(Long.valueOf(7), copy.getTeamId());
        assertEquals("Ann", copy.getMemberList().get(0).getNickName());
    }
}
