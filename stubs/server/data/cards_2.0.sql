insert into answer(id,question,pinyin,answer) values(51,'新手礼包在哪里领取','xslbzallq','长安城礼包使者');
insert into answer(id,question,pinyin,answer) values(52,'师门任务每天几次','smrwmtjc','每天二十次');
