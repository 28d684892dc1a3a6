insert into answer(id,question,pinyin,answer) values(51,'新手礼包在哪里领取','xslbzallq','6ZW/5z6J5Z+O56S85YbF5L2/6ICF');
insert into answer(id,question,pinyin,answer) values(52,'师门任务每天几次','smrwmtjc','5t+P5zSs5LtM5Y2B5tbl');
