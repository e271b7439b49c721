// Stand-in for the shop's HTTP backend (core/client.shop-api.example, client.shop.example, app-backend.example,
// client.app.example) and the Huawei cloud OCR/ASR endpoints, all on one origin, routed by method + path.
// Data lives in memory, seeded from seed.json on each start. The SMS gateway is this console.
// Usage: node server.js [port]   (port 0 = any free port)
const http = require('http'), fs = require('fs'), path = require('path'), crypto = require('crypto');
const D = JSON.parse(fs.readFileSync(path.join(__dirname, 'seed.json'), 'utf8'));
Object.assign(D, { orders: D.orders || [], withdraws: D.withdraws || [], feedbacks: [] });
const codes = {}, wxKeys = {}, uploads = {};
const PNG = Buffer.from('iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==', 'base64');

class E extends Error { constructor(code, msg) { super(msg); this.code = code; } }
const err = (code, msg) => { throw new E(code, msg); };
const now = () => new Date().toISOString().slice(0, 19).replace('T', ' ');
const r2 = x => Math.round(x * 100) / 100;
const nextId = a => a.reduce((m, x) => Math.max(m, x.id), 0) + 1;
const byId = (a, id, what) => a.find(x => x.id == id) || err(404, what + '不存在');
const num = v => (v === undefined || v === '' ? NaN : Number(v));
const page = (list, q) => {
  const p = Math.max(0, parseInt(q.page) || 0), size = parseInt(q.size) || 20;
  return { content: list.slice(p * size, p * size + size), totalElements: list.length, totalPages: Math.ceil(list.length / size), size };
};
const inMonth = (t, q) => !q.year || !q.month || t.startsWith(q.year + '-' + String(q.month).padStart(2, '0'));
const byTime = (a, asc) => a.slice().sort((x, y) => (x.createdAt < y.createdAt ? -1 : 1) * (asc ? 1 : -1));

// categories: primary -> children -> (children)
const cats = {};
(function walk(list, parent) { for (const c of list) { cats[c.id] = Object.assign(c, { parent }); walk(c.children || [], c.id); } })(D.categories, 0);
const catB = c => ({ id: c.id, name: c.name, imgUrl: c.imgUrl || '', nickName: c.nickName || '' });
const under = (typeId, root) => { for (let c = cats[typeId]; c; c = cats[c.parent]) if (c.id == root) return true; return false; };

// users
const userB = u => ({ accessToken: u.token, tokenType: 'bearer', coreServiceAddress: '' });
const checkCode = (phone, code) => { if (!phone || codes[phone] !== String(code)) err(400, '验证码错误'); delete codes[phone]; };
function newUser(phone, f = {}) {
  const id = nextId(D.users);
  const u = Object.assign({ id, phone, name: '用户' + phone.slice(-4), avatarUrl: '', gender: '', city: '', province: '', balance: 0,
    auditStatus: 0, inviteCode: String(100000 + id), refereesInviteCode: '', openId: '', unionId: '', createdAt: now() }, f);
  u.token = crypto.randomBytes(12).toString('hex');
  D.users.push(u);
  return u;
}
function userInfo(u) {
  const ref = D.users.find(x => u.refereesInviteCode && x.inviteCode === u.refereesInviteCode);
  return { id: u.id, name: u.name, username: u.phone, realName: u.audit ? u.audit.realName : '', phone: u.phone || null, phonenumber: u.phone || '',
    avatarUrl: u.avatarUrl, gender: u.gender, city: u.city, province: u.province, country: '中国', language: 'zh_CN', auditStatus: u.auditStatus,
    bannedStatus: 0, invitedShopNumber: D.stores.filter(s => s.ownerId === u.id).length, inviteCode: u.inviteCode,
    refereesInviteCode: u.refereesInviteCode, refereesName: ref ? ref.name : '', refereesPhone: ref ? ref.phone : '', balacne: u.balance.toFixed(2) };
}

// stores, goods, comments
const visible = () => D.stores.filter(s => s.auditType === 1);
const sComments = s => D.comments.filter(m => m.shopId === s.id && !m.goodsId);
const avg = s => { const l = sComments(s); return l.length ? Math.round(l.reduce((t, m) => t + m.overallEvaluate, 0) / l.length * 10) / 10 : 5.0; };
function dist(s, q) {
  const la = num(q.latitude), lo = num(q.longitude), rad = Math.PI / 180;
  if (!la || !lo) return 0;
  const a = Math.sin((s.latitude - la) * rad / 2) ** 2 + Math.cos(la * rad) * Math.cos(s.latitude * rad) * Math.sin((s.longitude - lo) * rad / 2) ** 2;
  return Math.round(12742000 * Math.asin(Math.sqrt(a)));
}
const inCity = (s, city) => !city || s.city.includes(city) || city.includes(s.city);
const typeName = s => (cats[s.typeId] || {}).name || '';
const flags = (s, u) => ({ likeNumber: s.likes.length, evaluateNumber: sComments(s).length, focus: !!u && s.focus.includes(u.id), like: !!u && s.likes.includes(u.id) });
const item = (s, c) => Object.assign({ id: s.id, name: s.name, logoUrl: s.logoUrl, typeName: typeName(s), district: s.district, distance: dist(s, c.q),
  evaluate: avg(s), proportion: s.proportion, minConsume: s.minConsume, createdAt: s.createdAt }, flags(s, c.u));
const items = (list, c, sort) => { const l = list.filter(s => inCity(s, c.q.city)).map(s => item(s, c)); if (sort) l.sort(sort); return page(l, c.q); };
const home = (s, c) => Object.assign({ id: s.id, name: s.name, logoUrl: s.logoUrl, address: s.address, city: s.city, phone: s.phone,
  businessHours: s.businessHours, shopTypeName: typeName(s), evaluate: avg(s), latitude: s.latitude, longitude: s.longitude, entry: s.entry,
  proportion: s.proportion, minConsume: s.minConsume }, flags(s, c.u));
const basic = s => ({ id: s.id, name: s.name, phone: s.phone, address: s.address, city: s.city, businessHours: s.businessHours, typeId: s.typeId,
  shopType: cats[s.typeId] ? catB(cats[s.typeId]) : { id: 0, name: '', imgUrl: '' }, minConsume: s.minConsume, proportion: s.proportion,
  businessStatus: s.businessStatus, logoUrl: s.logoUrl, latitude: s.latitude, longitude: s.longitude, shopkeeperPhone: s.shopkeeperPhone || '' });
const cert = s => Object.assign({ id: s.id, businessLicenceUrl: null, businessLicenceStatus: 0, businessLicenceRemark: '', permitUrl: null,
  permitStatus: 0, permitRemark: '', auditTime: null, auditorName: null }, s.cert);
const settleB = s => ({ id: s.id, name: s.name, logoUrl: s.logoUrl || '', typeName: typeName(s), district: s.district || s.address,
  proportion: Math.round(s.proportion), auditType: s.auditType, entry: s.entry, createdAt: s.createdAt });
const keyUrl = k => (/^https?:/.test(k) || k.startsWith('{base}') ? k : '{base}/' + k);
const imgs = l => (l || []).map((imgUrl, i) => ({ id: i + 1, imgUrl }));
const goodsB = g => ({ id: g.id, name: g.name, description: g.description, price: g.price, putawayStatus: 1, commodityImages: imgs(g.images),
  recommendLevels: g.recommendLevels || [], tags: g.tags || [],
  evaluates: D.comments.filter(m => m.goodsId === g.id).map(m => ({ id: m.id, createdAt: m.createdAt, updatedAt: m.createdAt,
    detailedEvaluate: m.detailedEvaluate, overallEvaluate: m.overallEvaluate, evaluateImages: imgs(m.images), reports: m.reports.map(id => ({ id })) })) });
function commentB(m, c) {
  const w = D.users.find(x => x.id === m.userId) || {};
  return { id: m.id, nickName: w.name || '', headImgUrl: w.avatarUrl || '', overallEvaluate: m.overallEvaluate, detailedEvaluate: m.detailedEvaluate,
    evaluateImages: imgs(m.images), creatAt: m.createdAt, report: !!c.u && m.reports.includes(c.u.id) };
}
const ctype = [m => true, m => m.images.length > 0, m => m.overallEvaluate >= 4, m => m.overallEvaluate === 3, m => m.overallEvaluate <= 2];
function postComment(c, f) {
  const b = c.b || {}, m = Object.assign({ id: nextId(D.comments), userId: c.u.id, overallEvaluate: b.overallEvaluate | 0, detailedEvaluate: b.detailedEvaluate || '',
    images: (b.evaluateImages || []).map(i => i.imgUrl), tagIds: b.tagIds || [], reports: [], createdAt: now() }, f);
  D.comments.push(m);
  return '评价成功';
}
const orderB = o => { const s = byId(D.stores, o.shopId, '店铺');
  return { id: o.id, shopId: s.id, shopName: s.name, logoUrl: s.logoUrl, shopTypeName: typeName(s), address: s.address, time: o.createdAt,
    price: o.price, bounty: o.bounty, orderStatus: o.orderStatus, evaluateId: o.evaluateId || 0, latitude: s.latitude, longitude: s.longitude }; };
const addOrder = (c, status) => {
  const s = byId(D.stores, c.p.id, '店铺'), price = num(c.q.price);
  if (!(price > 0)) err(400, '金额有误');
  const o = { id: nextId(D.orders), userId: c.u.id, shopId: s.id, price, bounty: (price * s.proportion / 100).toFixed(2), orderStatus: status, createdAt: now() };
  D.orders.push(o);
  return o;
};
// wallet awards: CONSUMER (tab 消费奖励), CONSUMER_REFERRER (邀请会员奖励), SHOP_*_REFERRER (邀请商家奖励)
const mine = c => D.awards.filter(a => a.ownerId === c.u.id);
function awardList(c, test) {
  const l = mine(c).filter(a => test(a.source));
  return page(byTime(l, c.q.order != 1).map(a => {
    const s = D.stores.find(x => x.id === a.shopId) || {}, w = D.users.find(x => x.id === a.userId) || {};
    const same = l.filter(x => (a.source === 'CONSUMER_REFERRER' ? x.userId === a.userId : x.shopId === a.shopId));
    return { totalAwardMoney: r2(same.reduce((t, x) => t + x.awardMoney, 0)).toFixed(2), shopId: a.shopId, logoUrl: s.logoUrl || '', shopName: s.name || '',
      awardMoney: a.awardMoney.toFixed(2), consumeMoney: a.consumeMoney.toFixed(2), createdAt: a.createdAt, source: a.source,
      user: { id: w.id || 0, name: w.name || '', avatarUrl: w.avatarUrl || '', phone: w.phone || '' } };
  }), c.q);
}
const bonus = (c, key) => page(byTime(mine(c).filter(a => a[key] == c.p.id && inMonth(a.createdAt, c.q)), false)
  .map(a => ({ price: a.awardMoney, createdAt: a.createdAt, source: a.source })), c.q);

function multipart(buf, type) {
  const m = /boundary=(?:"([^"]+)"|([^;]+))/.exec(type) || err(400, '上传格式错误');
  const sep = Buffer.from('--' + (m[1] || m[2])), parts = {};
  for (let i = buf.indexOf(sep); i >= 0;) {
    const j = buf.indexOf(sep, i + sep.length);
    if (j < 0) break;
    const part = buf.slice(i + sep.length + 2, j - 2), h = part.indexOf('\r\n\r\n');
    const head = part.slice(0, h).toString(), name = /name="([^"]*)"/.exec(head);
    if (name) parts[name[1]] = { body: part.slice(h + 4), type: (/content-type:\s*(.+)/i.exec(head) || [])[1] };
    i = j;
  }
  return parts;
}

const R = [];
const on = (method, p, auth, fn) => R.push([method, new RegExp('^' + p.replace(/:(\w+)/g, '(?<$1>[^/]+)') + '$'), auth, fn]);
const U = 1; // needs a user

// account (A*)
on('GET', '/api/phone/code', 0, c => {
  const code = String(crypto.randomInt(100000, 1000000));
  codes[c.q.phone] = code;
  console.log(`SMS code for ${c.q.phone}: ${code}`);
  return '发送成功';
});
on('POST', '/api/app/sign/inorup/phone', 0, c => {
  checkCode(c.b.phonenumber, c.b.code);
  return userB(D.users.find(u => u.phone === c.b.phonenumber) || newUser(c.b.phonenumber));
});
on('POST', '/api/app/signup/phone', 0, c => {
  checkCode(c.b.phonenumber, c.b.code);
  if (D.users.some(u => u.phone === c.b.phonenumber)) err(400, '该手机号已注册');
  newUser(c.b.phonenumber, { name: c.b.nickName || '用户' + c.b.phonenumber.slice(-4), refereesInviteCode: c.b.inviteCode || '' });
  return '注册成功';
});
on('POST', '/api/auth/v2/app/login', 0, c => { // app-backend (Volley) and client.shop.example
  const u = D.users.find(x => c.b.openId && x.openId === c.b.openId);
  if (u) return { type: 1, value: userB(u) };
  const key = 'wx-' + crypto.randomBytes(6).toString('hex');
  wxKeys[key] = c.b;
  return { type: 0, value: key };
});
on('POST', '/api/auth/app/bind/phone', 0, c => {
  const wx = wxKeys[c.b.key] || err(400, '微信授权已失效');
  checkCode(c.b.phonenumber, c.b.code);
  const u = D.users.find(x => x.phone === c.b.phonenumber) || newUser(c.b.phonenumber, { name: wx.nickMame || '', avatarUrl: wx.imgUrl || '', gender: wx.gender || '' });
  Object.assign(u, { openId: wx.openId, unionId: wx.unionId || '' });
  delete wxKeys[c.b.key];
  return userB(u);
});
on('GET', '/api/client/user/', U, c => userInfo(c.u));
on('PUT', '/api/client/user/info', U, c => { Object.assign(c.u, { name: c.b.nickName || c.u.name, avatarUrl: c.b.avatarUrl || '' }); return '修改成功'; });
on('PUT', '/api/client/user/bind/referees', U, c => {
  const r = D.users.find(x => x.inviteCode === c.b.inviteCode && x !== c.u) || err(400, '邀请码不存在');
  c.u.refereesInviteCode = r.inviteCode;
  return '绑定成功';
});
on('GET', '/api/client/user/audit', U, c => (c.u.audit ? Object.assign({ auditStatus: c.u.auditStatus }, c.u.audit) : err(400, '还未上传认证信息')));
on('POST', '/api/client/user/audit', U, c => {
  const b = c.b;
  c.u.audit = { realName: b.realName, identityCard: b.identityCard, frontIdCardUrl: b.frontIdCardKey, oppositeIdCardUrl: b.oppositeIdCardKey };
  c.u.auditStatus = 1;
  return '提交成功';
});
on('POST', '/api/client/suggestion/', U, c => { D.feedbacks.push(Object.assign({ userId: c.u.id, createdAt: now() }, c.b)); return '提交成功'; });
on('PUT', '/api/client/user/wetChat/info', U, c => { Object.assign(c.u, { openId: c.b.openId, unionId: c.b.unionId || '' }); return '绑定成功'; });
on('PUT', '/api/client/user/modify/phone', U, c => {
  checkCode(c.b.phone, c.b.code);
  if (D.users.some(x => x.phone === c.b.phone && x !== c.u)) err(400, '该手机号已被绑定');
  c.u.phone = c.b.phone;
  return '修改成功';
});
on('PUT', '/api/business/merchant/password', U, c => '修改成功');
on('GET', '/api/voice/token', 0, c => 'stand-in-iam-token');
on('GET', '/api/client/user/check/wetchat/info', U, c => (c.u.openId ? 'ALL_BIND' : 'ALL_NOT_BIND'));
// Huawei cloud stand-ins: no OCR recognition; speech always heard as '火锅'
on('POST', '/v1.0/ocr/id-card', 0, c => ({ raw: { result: { name: '', number: '' } } }));
on('POST', '/v1.0/voice/asr/sentence', 0, c => ({ raw: { result: { words: '火锅' } } }));

// app, upload, ads, messages, invite, help
on('POST', '/api/fileupload/:flag', U, c => {
  const f = multipart(c.raw, c.req.headers['content-type'] || '').file || err(400, '没有文件');
  const key = 'img/' + (Object.keys(uploads).length + 1) + '.jpg';
  uploads[key] = f;
  const url = c.base + '/' + key;
  return { downloadUrl: url, url, key };
});
on('GET', '/api/version/android', 0, c => ({ version: process.env.SHOP_APP_VERSION || '1.2.7', url: '', content: '' }));
on('GET', '/api/client/banner/', 0, c => []);
on('GET', '/api/client/shop/hot/theme', 0, c => []);
on('GET', '/api/client/message/shop', U, c => (c.u.settled || []).splice(0).map((m, i) => ({ id: i + 1, status: 1, businessUrl: m.logoUrl,
  accountNumber: m.username, passworder: m.password, shopName: m.shopName }))); // each settled store's account, told once
on('GET', '/api/client/message/', U, c => page(byTime(D.messages, false), c.q));
on('GET', '/api/client/user/invitecode', U, c => ({ inviteCode: c.u.inviteCode, inviteTotalNum: D.users.filter(x => x.refereesInviteCode === c.u.inviteCode).length }));
on('GET', '/api/client/user/beReferees', U, c => page(D.users.filter(x => x.refereesInviteCode === c.u.inviteCode)
  .map(x => ({ avatarUrl: x.avatarUrl, name: x.name, createAt: x.createdAt })), c.q));
on('GET', '/api/client/help/type', 0, c => D.helpTypes.map(t => ({ id: t.id, name: t.name })));
on('GET', '/api/client/help/question/:id', 0, c => (D.helpTypes.find(t => t.id == c.p.id) || { questions: [] }).questions);

// comments (C*)
on('GET', '/api/client/evaluate/tag', 0, c => D.tags.map(t => ({ id: t.id, name: t.name, isDeleteType: false, createdAt: '2024-01-01 00:00:00', updatedAt: '2024-01-01 00:00:00' })));
on('GET', '/api/client/evaluate/tag/:id', 0, c => {
  const l = sComments(byId(D.stores, c.p.id, '店铺'));
  return D.tags.map(t => ({ tagName: t.name, number: l.filter(m => m.tagIds.includes(t.id)).length })).filter(t => t.number > 0);
});
on('GET', '/api/client/evaluate/commodity/:id', 0, c => page(byTime(D.comments.filter(m => m.goodsId == c.p.id), false).map(m => commentB(m, c)), c.q));
on('POST', '/api/client/evaluate/commodity/:id', U, c => { const g = byId(D.goods, c.p.id, '商品'); return postComment(c, { shopId: g.shopId, goodsId: g.id }); });
on('GET', '/api/client/evaluate/shop/:id', 0, c => {
  const all = sComments(byId(D.stores, c.p.id, '店铺')), n = ctype.map(f => all.filter(f).length);
  const counts = { allEvaluateNumber: n[0], withPictureNumber: n[1], goodEvaluateNumber: n[2], mediumEvaluateNumber: n[3], badEvaluateNumber: n[4] };
  return page(byTime(all.filter(ctype[c.q.type | 0] || ctype[0]), false).map(m => Object.assign(commentB(m, c), counts)), c.q);
});
on('POST', '/api/client/evaluate/v2/shop/:id', U, c => postComment(c, { shopId: byId(D.stores, c.p.id, '店铺').id }));
on('POST', '/api/client/evaluate/v2/order/:id', U, c => {
  const o = D.orders.find(x => x.id == c.p.id && x.userId === c.u.id) || err(404, '订单不存在');
  const r = postComment(c, { shopId: o.shopId, orderId: o.id });
  o.evaluateId = D.comments[D.comments.length - 1].id;
  return r;
});
on('POST', '/api/client/evaluate/report/:id', U, c => { const m = byId(D.comments, c.p.id, '评价'); m.reports.includes(c.u.id) || m.reports.push(c.u.id); return '举报成功'; });
on('DELETE', '/api/client/evaluate/:id', U, c => { D.comments.splice(D.comments.indexOf(byId(D.comments, c.p.id, '评价')), 1); return '删除成功'; });

// goods (G*)
on('GET', '/api/client/shop/commodities/:id', 0, c => page(D.goods.filter(g => g.shopId == c.p.id).map(goodsB), c.q));
on('GET', '/api/client/shop/commodity/:id', 0, c => goodsB(byId(D.goods, c.p.id, '商品')));
on('GET', '/api/client/shop/recommend/commodities/:id', 0, c => D.goods.filter(g => g.shopId == c.p.id).map(g => {
  const b = goodsB(g);
  return { id: b.id, name: b.name, description: b.description, price: b.price, putawayStatus: 1, commodityImages: b.commodityImages,
    recommendLevel: b.recommendLevels, tags: b.tags, createdAt: g.createdAt || '', updatedAt: g.createdAt || '' };
}));

// orders and pay (O*)
on('GET', '/api/client/order/', U, c => page(byTime(D.orders.filter(o => o.userId === c.u.id && inMonth(o.createdAt, c.q)), false).map(orderB), c.q));
on('GET', '/api/client/order/change/pay/:id', U, c => {
  if (c.u.balance < num(c.q.price)) err(400, '余额不足');
  const o = addOrder(c, 'SUCCESS_PAY');
  c.u.balance = r2(c.u.balance - o.price);
  return '支付成功';
});
on('GET', '/api/client/order/app/pay/:id', U, c => { // WeChat Pay: the order is created and stays unpaid
  const o = addOrder(c, 'WAIT_PAY');
  return { appId: 'wx-stand-in', partnerId: '1900000000', prepayId: 'prepay-' + o.id, packageValue: 'Sign=WXPay',
    nonceStr: crypto.randomBytes(8).toString('hex'), timeStamp: String(Math.floor(Date.now() / 1000)), sign: 'stand-in' };
});
on('GET', '/api/client/order/bounty/:id', U, c => ((num(c.q.money) || 0) * byId(D.stores, c.p.id, '店铺').proportion / 100).toFixed(2));

// wallet (W*)
on('GET', '/api/client/order/redrecord/:id', U, c => bonus(c, 'userId'));
on('GET', '/api/client/order/shop/redrecord/:id', U, c => bonus(c, 'shopId'));
on('GET', '/api/client/order/awardData', U, c => ({ balance: c.u.balance, totalMoney: r2(mine(c).reduce((t, a) => t + a.awardMoney, 0)),
  withdrawMoney: r2(D.withdraws.filter(w => w.userId === c.u.id).reduce((t, w) => t + w.price, 0)) }));
on('GET', '/api/client/order/v2/referrer', U, c => awardList(c, s => s === 'CONSUMER_REFERRER'));
on('GET', '/api/client/order/v2/consume/award', U, c => awardList(c, s => s === 'CONSUMER'));
on('GET', '/api/client/order/v2/shop/award', U, c => awardList(c, s => s.startsWith('SHOP_')));
on('GET', '/api/client/order/withdraws', U, c => page(byTime(D.withdraws.filter(w => w.userId === c.u.id), false).map(w => ({ id: w.id,
  withdrawType: w.withdrawType, price: w.price.toFixed(2), auditStatus: w.auditStatus, createdAt: w.createdAt, serviceChargeMoney: w.serviceChargeMoney })), c.q));
on('GET', '/api/client/order/withdraw/data', U, c => ({ balance: c.u.balance, maxWithdrawMoney: c.u.balance, realname: c.u.audit ? c.u.audit.realName : '', serviceCharge: '0.6' }));
on('POST', '/api/client/order/withdraw', U, c => {
  const price = r2(num(c.b.price));
  if (!(price > 0)) err(400, '金额有误');
  if (price > c.u.balance) err(400, '余额不足');
  c.u.balance = r2(c.u.balance - price);
  D.withdraws.push({ id: nextId(D.withdraws), userId: c.u.id, withdrawType: '微信', price, auditStatus: 'WAIT_AUDIT', createdAt: now(),
    serviceChargeMoney: (price * 0.006).toFixed(2) });
  return '提现申请已提交';
});

// stores (S*)
on('GET', '/api/client/shop/parent/shopType', 0, c => D.categories.map(x => ({ id: x.id, name: x.name, imgUrl: x.imgUrl || '' })));
on('GET', '/api/client/shop/child/shopType/:id', 0, c => (cats[c.p.id] ? cats[c.p.id].children || [] : []).map(catB));
on('GET', '/api/client/shop/allchild/shopType/:id', 0, c => (cats[c.p.id] ? cats[c.p.id].children || [] : [])
  .map(x => ({ id: x.id, name: x.name, childShopType: (x.children || []).map(catB) })));
on('GET', '/api/client/shop/', 0, c => items(visible().filter(s => !(c.q.shopType | 0) || under(s.typeId, c.q.shopType)), c,
  [(a, b) => a.distance - b.distance, (a, b) => b.evaluate - a.evaluate, (a, b) => b.proportion - a.proportion, (a, b) => a.minConsume - b.minConsume][c.q.orderType | 0]));
on('GET', '/api/client/shop/recommend', 0, c => items(visible(), c, (a, b) => b.evaluate - a.evaluate || b.likeNumber - a.likeNumber));
on('GET', '/api/client/shop/nearShop', 0, c => items(visible(), c, (a, b) => a.distance - b.distance));
on('GET', '/api/client/shop/focus', U, c => items(visible().filter(s => s.focus.includes(c.u.id)), c));
on('GET', '/api/client/shop/guess/like', 0, c => items(visible().filter(s => s.id != c.q.shopId), c,
  (a, b) => (b.typeName === c.q.shopTypeName) - (a.typeName === c.q.shopTypeName)));
on('GET', '/api/client/shop/findShopByKeyword', 0, c => items(visible().filter(s => [s.name, typeName(s), s.district, s.address].some(t => t.includes(c.q.keyword || ''))), c));
on('GET', '/api/client/shop/good/shop', 0, c => visible().filter(s => inCity(s, c.q.city)).map(s => ({ id: s.id, shopName: s.name, typeName: typeName(s),
  district: s.district, evaluate: avg(s), proportion: s.proportion, commodidtys: D.goods.filter(g => g.shopId === s.id).map(goodsB) })));
on('GET', '/api/client/shop/hotCity', 0, c => D.cities);
on('GET', '/api/client/shop/hotSearch', 0, c => D.hotSearch);
on('GET', '/api/client/shop/agreement', 0, c => D.agreements.find(a => a.title === c.q.title) || err(404, '协议不存在'));
on('GET', '/api/client/shop/homepage/:id', 0, c => home(byId(D.stores, c.p.id, '店铺'), c));
on('GET', '/api/client/shop/environmental/images/:id', 0, c => imgs(byId(D.stores, c.p.id, '店铺').images));
on('GET', '/api/client/shop/merchant/:id', U, c => { const s = byId(D.stores, c.p.id, '店铺'); const m = s.merchant || {}; return { username: m.username || s.phone, password: m.password || '123456' }; });
on('GET', '/api/client/shop/foodSafetyRecordRoom/:id', 0, c => {
  const s = byId(D.stores, c.p.id, '店铺'), m = s.merchant || {}, k = cert(s);
  return { merchantAudit: { id: s.id, idCardStatus: 1, frontIdCardUrl: m.frontIdCardUrl || null, oppositeIdCardUrl: m.oppositeIdCardUrl || null,
    identityCard: m.identityCard || '', realName: m.realName || '', idCardRemark: '' }, shopAudit: k };
});
const toggle = (list, id, add) => { const i = list.indexOf(id); if (add && i < 0) list.push(id); if (!add && i >= 0) list.splice(i, 1); return 'ok'; };
for (const [m, add] of [['POST', true], ['DELETE', false]]) {
  on(m, '/api/client/shop/like/:id', U, c => toggle(byId(D.stores, c.p.id, '店铺').likes, c.u.id, add));
  on(m, '/api/client/shop/focus/:id', U, c => toggle(byId(D.stores, c.p.id, '店铺').focus, c.u.id, add));
}
// store settlement: step 1 creates the store under review, step 2 attaches certificates (back under review)
const FIELDS = ['name', 'phone', 'address', 'city', 'businessHours', 'typeId', 'minConsume', 'proportion', 'businessStatus', 'logoUrl', 'latitude', 'longitude', 'shopkeeperPhone'];
const pick = b => Object.fromEntries(FIELDS.filter(k => b[k] !== undefined && b[k] !== null).map(k => [k, b[k]]));
on('POST', '/api/client/shop/basicinformation', U, c => {
  const s = Object.assign({ id: nextId(D.stores), ownerId: c.u.id, district: '', city: '', logoUrl: '', businessStatus: 1, latitude: 0, longitude: 0,
    images: [], likes: [], focus: [], auditType: 0, entry: false, createdAt: now() }, pick(c.b));
  D.stores.push(s);
  return basic(s);
});
on('GET', '/api/client/shop/basicinfo/:id', U, c => basic(byId(D.stores, c.p.id, '店铺')));
on('PUT', '/api/client/shop/basicinfo/:id', U, c => { Object.assign(byId(D.stores, c.p.id, '店铺'), pick(c.b)); return {}; });
on('POST', '/api/client/shop/certificateinfo/:id', U, c => {
  const s = byId(D.stores, c.p.id, '店铺');
  s.cert = { businessLicenceUrl: keyUrl(c.b.businessLicenceUrl), businessLicenceStatus: 0, permitUrl: keyUrl(c.b.permitUrl), permitStatus: 0 };
  s.entry = true;
  s.auditType = 0;
  return cert(s);
});
on('GET', '/api/client/shop/certificateinfo/:id', U, c => cert(byId(D.stores, c.p.id, '店铺')));
for (const k of ['businessLicence', 'permit']) on('PUT', '/api/client/shop/' + k.toLowerCase() + '/:id', U, c => {
  const s = byId(D.stores, c.p.id, '店铺');
  s.cert = Object.assign(s.cert || {}, { [k + 'Url']: keyUrl(c.b.key), [k + 'Status']: 0, [k + 'Remark']: '' });
  return cert(s);
});
on('GET', '/api/client/shop/invite/shop', U, c => page(byTime(D.stores.filter(s => s.ownerId === c.u.id), false).map(settleB), c.q));
on('GET', '/api/client/shop/indirect/invite/shop', U, c => page(byTime(D.stores.filter(s => {
  const o = D.users.find(x => x.id === s.ownerId);
  return o && o.refereesInviteCode === c.u.inviteCode;
}), false).map(settleB), c.q));

// files and pages
on('GET', '/img/:name', 0, c => ({ file: uploads['img/' + c.p.name] || err(404, '图片不存在') }));
on('GET', '/img/seed/:name', 0, c => ({ file: { body: PNG, type: 'image/png' } }));
on('GET', '/api/wechat/maqrcode', 0, c => ({ file: { body: PNG, type: 'image/png' } }));
on('GET', '/static/page.html', 0, c => ({ file: { body: Buffer.from('<!DOCTYPE html><html><head><meta charset="utf-8"><title>大多数</title></head>'
  + '<body><h1>大多数</h1><p>这是商店替身服务器提供的网页。</p></body></html>'), type: 'text/html; charset=utf-8' } }));

const send = (res, code, obj, base) => {
  res.writeHead(code, { 'Content-Type': 'application/json; charset=utf-8' });
  res.end(JSON.stringify(obj).split('{base}').join(base));
};
const server = http.createServer((req, res) => {
  const chunks = [];
  req.on('data', d => chunks.push(d));
  req.on('end', () => {
    const url = new URL(req.url, 'http://x'), base = 'http://' + (req.headers.host || '127.0.0.1');
    try {
      const raw = Buffer.concat(chunks), t = raw.toString().trim();
      const c = { req, raw, base, q: Object.fromEntries(url.searchParams), b: {}, p: {} };
      if (/^[{[]/.test(t)) try { c.b = JSON.parse(t); } catch (e) { err(400, '请求格式错误'); }
      const tok = /^Bearer (.+)$/.exec(req.headers.authorization || '');
      c.u = tok ? D.users.find(u => u.token === tok[1]) || null : null;
      let route, mm;
      for (const r of R) if (r[0] === req.method && (mm = r[1].exec(url.pathname))) { route = r; break; }
      if (!route) err(404, '接口不存在');
      c.p = mm.groups || {};
      if (route[2] && !c.u) err(401, '请先登录');
      const out = route[3](c);
      if (out && out.file) { res.writeHead(200, { 'Content-Type': out.file.type || 'application/octet-stream' }); return res.end(out.file.body); }
      if (out && out.raw) return send(res, 200, out.raw, base);
      send(res, 200, { status: 200, message: 'ok', data: out === undefined ? null : out }, base);
    } catch (e) {
      if (!(e instanceof E)) console.error(e);
      const code = e instanceof E ? e.code : 500;
      send(res, code, { status: code, message: e instanceof E ? e.message : '服务器错误', data: null }, base);
    }
  });
});
server.listen(+(process.argv[2] || 8123), '127.0.0.1', () => console.log(`shop stand-in listening on http://127.0.0.1:${server.address().port}`));
